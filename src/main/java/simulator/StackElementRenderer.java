package simulator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A cell renderer used to show the contents of a stack memory cell. A selected cell gets a red background.
 * Otherwise the cell is highlighted, with an icon, when it holds the stack pointer or frame pointer register,
 * and shown plain when it holds neither.
 */
class StackElementRenderer extends JLabel implements ListCellRenderer
{
    private MachineState m;
    private static final Color normal = Color.WHITE;
    private static final Color spbackground = new Color(240, 220, 240);
    private static final Color fpbackground = new Color(240, 240, 200);

    private static final Icon spIcon = new RegisterIcon(Color.red);
    private static final Icon fpIcon = new RegisterIcon(Color.blue);
    private static final Icon blankIcon = new RegisterIcon();

    public StackElementRenderer(MachineState m)
    {
        super();
        this.m = m;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        String s = String.format("%-21s", value);
        setOpaque(true);
        if (isSelected) {
            setIcon(blankIcon);
            setBackground(Color.red);
        } else {
            // The list shows the highest address first. With 100 cells, index 0 is address 99 and
            // index 99 is address 0.
            int addr = m.dmem.length - (index + 1);
            // SP is checked before FP, so when both hold the same address the cell shows the SP
            // icon and colour.
            if (m.SP == addr) {
                setIcon(spIcon);
                setBackground(spbackground);
            } else if (m.FP == addr) {
                setIcon(fpIcon);
                setBackground(fpbackground);
            } else {
                setIcon(blankIcon);
                setBackground(normal);
            }
        }
        setText(s);
        return this;
    }
}
