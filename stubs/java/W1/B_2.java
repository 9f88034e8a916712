// Stands in for okio.RealBufferedSource (R8 name W1.B_2).
package W1;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class B_2 implements j {
    private final BufferedSource source;

    public B_2(Source source) {
        this.source = Okio.buffer(source);
    }

    @Override
    public byte K() throws IOException {
        return source.readByte();
    }

    @Override
    public int C() throws IOException {
        return source.readIntLe();
    }

    @Override
    public long k() throws IOException {
        return source.readLongLe();
    }
}
