/*
 * Renders each instruction-list row as a monospaced label, marking the row at the machine's PC
 * with a green arrow icon and tinting its background from the shared MachineState's breakpoint
 * flags and PC fields.
 */
package simulator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class InstructionRenderer extends JLabel implements ListCellRenderer
{
    private MachineState m;
    
    private static final Color normal = Color.WHITE;
    private static final Color breakpoint = new Color(240, 220, 220);
    private static final Color pc = new Color (200,240, 200);
    private static final Color pc_on_breakpoint = new Color(240,170, 170);
    
    private static final Icon pcIcon = new RegisterIcon(Color.green);
    private static final Icon blankIcon = new RegisterIcon();
    
    private static final Font theFont = new Font("Monospaced", Font.PLAIN, 12);
    
    public InstructionRenderer(MachineState m)
    {
        super();
        this.m = m;
    }
    
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        setFont(theFont);
        setIcon(m.PC == index ? pcIcon : blankIcon);
        setText(String.format("%-21s", value));
        setOpaque(true);
        Color background;
        // A breakpoint row turns a darker red when the PC sits on it; otherwise the row at oldPC,
        // not PC, gets the green tint.
        if (m.breakpoint[index])
            background = m.PC == index ? pc_on_breakpoint : breakpoint;
         else
            background = m.oldPC == index ? pc : normal;
        setBackground(background);
        // The same label serves every row, so each call must reset its icon, text and background.
        return this;
    }
}
