package simulator;

/**
 * One instruction in code memory. It executes itself on a MachineState, and its text, the line of the
 * program file in capitals, is what the Code Memory list shows.
 */
abstract class Instruction
{
    abstract void execute(MachineState m) throws MachineException;

    @Override
    public abstract String toString();
}
