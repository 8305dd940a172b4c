package simulator;

/** ADD: pops b, pops a and pushes a+b. */
class AddInst extends Instruction
{
    @Override
    void execute(MachineState m) throws MachineException
    {
        int b = m.pop();
        int a = m.pop();
        m.push(a + b);
    }

    @Override
    public String toString()
    {
        return "ADD";
    }
}
