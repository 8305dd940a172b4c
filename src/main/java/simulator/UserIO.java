package simulator;

/**
 * How the machine's READ and WRITE instructions reach the user: SimGUI asks for a value in a dialog
 * and writes values to its Output Window.
 */
interface UserIO
{
    int readInt(MachineState machine);

    void writeInt(int val, MachineState machine);
}
