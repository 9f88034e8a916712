// Stands in for kotlin.Unit (R8 name e1.h_2; a is Unit.INSTANCE).
package e1;

import kotlin.Unit;

public final class h_2 {
    public static final Unit a = Unit.INSTANCE;
}
