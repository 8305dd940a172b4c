/*
 * Holds an operand fixed at assembly time and pushes it onto the machine stack each time it runs.
 */
package simulator;

/** LOADIMM n: pushes n. */
class LoadImmInst extends Instruction
{
    private int value;

    public LoadImmInst(int value)
    {
        this.value = value;
    }

    @Override
    void execute(MachineState m) throws MachineException
    {
        m.push(value);
    }

    @Override
    public String toString()
    {
        return "LOADIMM " + value;
    }
}
