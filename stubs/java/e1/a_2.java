// Stands in for kotlin.Function (R8 name e1.a_2).
package e1;

import kotlin.Function;

// Raw: app.session.FileTransferEvents implements it beside the raw kotlin.jvm.internal.Lambda.
public interface a_2 extends Function {
}
