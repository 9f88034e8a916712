// Stands in for okio.BufferedSource (R8 name W1.j).
package W1;

import java.io.IOException;

public interface j {
    byte K() throws IOException;

    int C() throws IOException;

    long k() throws IOException;
}
