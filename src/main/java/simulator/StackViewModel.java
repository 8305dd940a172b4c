package simulator;

import javax.swing.AbstractListModel;

/** A view model that wraps the data stack memory,("dmem" in the MachineState object m), and allows a view on
 * that data. The dmem array is updated as the machine executes, so this view model just has to access the data
 * stack directly.
 */
class StackViewModel extends AbstractListModel
{
    private MachineState m;

    public StackViewModel(MachineState m)
    {
        this.m = m;
    }

    @Override
    public int getSize()
    {
        return m.dmem.length;
    }

    @Override
    public Object getElementAt(int i)
    {
        // This index-to-address mapping must match the one in StackElementRenderer, or the
        // highlights land on the wrong rows.
        int addr = m.dmem.length - (i + 1);
        // Cells that have not been written show "?" instead of a value, for example "0005: ?".
        if (m.dmemInit[addr])
            return String.format("%04d: %d", addr, m.dmem[addr]);
        else
            return String.format("%04d: ?", addr);
    }
}
