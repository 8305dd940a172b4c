package simulator;

/** A program file line that the Assembler cannot read; the message names the line number. */
class AssemblyError extends Exception
{
    public AssemblyError(String message)
    {
        super(message);
    }
}
