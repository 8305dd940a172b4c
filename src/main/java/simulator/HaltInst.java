package simulator;

/** HALT: leaves PC on itself and stops the machine, so Run and Step stay there. */
class HaltInst extends Instruction
{
    @Override
    void execute(MachineState m) throws MachineException
    {
        m.PC--;
        throw new MachineException(String.format("Machine halted at %04d", m.PC));
    }

    @Override
    public String toString()
    {
        return "HALT";
    }
}
