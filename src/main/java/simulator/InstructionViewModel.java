package simulator;

import javax.swing.AbstractListModel;

/**
 * A view model that wraps the instruction memory, and allows it to be viewed in a list.
 * 
 */
class InstructionViewModel extends AbstractListModel
{
    private Instruction[] iArray;

    
    
    public InstructionViewModel(MachineState m)
    {
        iArray = m.imem;
    }

    
    @Override
    public int getSize()
    {
        return iArray.length;
    }

    @Override
    public Object getElementAt(int i)
    {
        // Row i shows its index padded to four digits, so 7 gives "0007:  " followed by the
        // instruction text.
        return String.format("%04d:  %s", i, iArray[i].toString());
    }
}
