package simulator;

import java.util.Arrays;
import java.util.Vector;

/**
 * The state of the simulated stack machine: code memory with a breakpoint flag per instruction, data
 * (stack) memory with a flag per cell that is set once the cell is written, and the registers. The
 * stack grows up from address 0; SP is the address of the top cell, -1 when the stack is empty.
 */
class MachineState
{
    Instruction[] imem;
    boolean[] breakpoint;
    int[] dmem;
    boolean[] dmemInit;
    /** oldPC is the address of the instruction run last, negative before any has run. */
    int PC, oldPC, SP, FP;

    public MachineState(Vector<Instruction> insts, int dmemSize)
    {
        dmem = new int[dmemSize];
        dmemInit = new boolean[dmemSize];
        loadInstructions(insts);
        reset();
    }

    /** Replaces code memory; the new code has no breakpoints. */
    void loadInstructions(Vector<Instruction> insts)
    {
        imem = insts.toArray(new Instruction[0]);
        breakpoint = new boolean[imem.length];
    }

    /** Returns registers and data memory to the start; breakpoints stay. */
    void reset()
    {
        PC = 0;
        oldPC = -1;
        SP = -1;
        FP = 0;
        Arrays.fill(dmem, 0);
        Arrays.fill(dmemInit, false);
    }

    /**
     * Runs the instruction at PC, after moving PC past it. With stopAtBreakpoint, a breakpoint on
     * the new PC stops the machine before that instruction runs.
     */
    void executeInst(boolean stopAtBreakpoint) throws MachineException
    {
        if (PC < 0 || PC >= imem.length)
            throw new MachineException(String.format("PC %04d is outside code memory (no HALT?)", PC));
        oldPC = PC;
        PC++;
        imem[oldPC].execute(this);
        if (stopAtBreakpoint && PC < breakpoint.length && breakpoint[PC])
            throw new MachineException(String.format("Breakpoint at %04d", PC));
    }

    void push(int value) throws MachineException
    {
        if (SP + 1 >= dmem.length)
            throw new MachineException(String.format("Stack overflow at %04d: no cell above %04d", PC - 1, SP));
        SP++;
        dmem[SP] = value;
        dmemInit[SP] = true;
    }

    int pop() throws MachineException
    {
        if (SP < 0)
            throw new MachineException(String.format("Stack underflow at %04d: the stack is empty", PC - 1));
        return dmem[SP--];
    }
}
