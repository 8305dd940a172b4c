package simulator;

/** WRITE: pops a value and writes it out to the user. */
class WriteInst extends Instruction
{
    private UserIO io;

    public WriteInst(UserIO io)
    {
        this.io = io;
    }

    @Override
    void execute(MachineState m) throws MachineException
    {
        io.writeInt(m.pop(), m);
    }

    @Override
    public String toString()
    {
        return "WRITE";
    }
}
