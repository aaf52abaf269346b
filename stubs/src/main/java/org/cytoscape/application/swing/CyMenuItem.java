// Stand-in for the Cytoscape 3 API, written for this project: only the members the SelriVik app and
// the host stand-in call, with the real API's package and signatures.
package org.cytoscape.application.swing;

import javax.swing.JMenuItem;

public final class CyMenuItem {
    private final JMenuItem menuItem;
    private final float gravity;

    public CyMenuItem(JMenuItem menuItem, float gravity) {
        this.menuItem = menuItem;
        this.gravity = gravity;
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }

    public float getMenuGravity() {
        return gravity;
    }
}
