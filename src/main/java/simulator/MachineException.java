package simulator;

/** Stops the machine: a halt, a breakpoint, a stack fault or a PC outside code memory. */
class MachineException extends Exception
{
    public MachineException(String message)
    {
        super(message);
    }
}
