package simulator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

/** Encapsulates an icon of a small arrow-point, used to display the PC, SP or FP within the stack and instruction views.
 * The icon can be blank or displayed. The displayed icon can have different colours.
 */ 
class RegisterIcon implements Icon {
    /**
     * The arrow is drawn in a 10x10 area inside padding, which gives an icon 20 wide and 14 high.
     */
    private final int width = 10, height = 10, xPadding = 5, yPadding = 2;
    private boolean blank;
    private Color c;

    public RegisterIcon() {
        this.blank = true;
    }

    public RegisterIcon(Color c) {
        this.c = c;
        this.blank = false;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A blank icon paints nothing but reports the same size as a drawn one, so rows line up
        // either way.
        if (!this.blank) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setColor(this.c);
            GeneralPath p = new GeneralPath();
            p.moveTo(x + xPadding, y + yPadding);
            // The tip is at (x + 15, y + 7), which makes the triangle point right.
            p.lineTo(x + xPadding + width, y + yPadding + height / 2);
            p.lineTo(x + xPadding, y + yPadding + height);
            p.closePath();
            g2.fill(p);
        }
    }

    @Override
    public int getIconHeight() {
        return yPadding + height + yPadding;
    }

    @Override
    public int getIconWidth() {
        return xPadding + width + xPadding;
    }
}
