/*
 * A panel widget that passes its int argument straight to BaseWidget.
 */
package widgets;

import ui.BaseWidget;

public final class WidePanel extends BaseWidget {
    public WidePanel(int columns) { 
        super(columns); 
    }
}
