/*
 * A panel widget that passes its int argument straight to BaseWidget.
 */
package widgets;

import ui.BaseWidget;

public final class CompactPanel extends BaseWidget {
    public CompactPanel(int index) {
        super(index); 
    }
}
