// Stands in for okhttp3.OkHttpClient (R8 name I1.t_2).
package I1;

import okhttp3.OkHttpClient;

public class t_2 extends OkHttpClient {
    public t_2() {
        super();
    }
}
