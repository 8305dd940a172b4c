package simulator;

/** READ: pushes the value that the user enters. */
class ReadInst extends Instruction
{
    private UserIO io;

    public ReadInst(UserIO io)
    {
        this.io = io;
    }

    @Override
    void execute(MachineState m) throws MachineException
    {
        m.push(io.readInt(m));
    }

    @Override
    public String toString()
    {
        return "READ";
    }
}
