/*
 * Runs short instruction sequences on MachineState directly, calling executeInst one instruction
 * at a time. After each call it reads the public fields to check the stack, registers, breakpoints
 * and errors. The machine helper wraps the instructions in a Vector, so argument i sits at code
 * address i.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MachineStateTest
{
    private static MachineState machine(int dmemSize, Instruction... insts)
    {
        return new MachineState(new Vector<>(Arrays.asList(insts)), dmemSize);
    }

    @Test
    void stackGrowsUpAndAddPopsTwoAndPushesTheSum() throws MachineException
    {
        MachineState m = machine(4, new LoadImmInst(-4000), new LoadImmInst(10000), new AddInst());
        m.executeInst(false);
        m.executeInst(false);
        assertEquals(1, m.SP);
        assertEquals(10000, m.dmem[1]);
        assertTrue(m.dmemInit[1]);
        assertFalse(m.dmemInit[2]);
        // ADD pops 10000 and then -4000 and pushes -4000 + 10000 = 6000 into cell 0; PC is then 3,
        // one past the ADD at address 2.
        m.executeInst(false);
        assertEquals(0, m.SP);
        assertEquals(6000, m.dmem[0]);
        assertEquals(3, m.PC);
        assertEquals(2, m.oldPC);
    }

    @Test
    void pushOnFullStackOverflowsAndPopOnEmptyStackUnderflows() throws MachineException
    {
        MachineState m = machine(1, new LoadImmInst(1), new LoadImmInst(2));
        m.executeInst(false);
        // With one data cell the second push fails; PC is already 2, so the message names address
        // 0001, and SP stays 0.
        MachineException e = assertThrows(MachineException.class, () -> m.executeInst(false));
        assertTrue(e.getMessage().startsWith("Stack overflow at 0001"), e.getMessage());
        assertEquals(0, m.SP);

        MachineState empty = machine(4, new AddInst());
        e = assertThrows(MachineException.class, () -> empty.executeInst(false));
        assertTrue(e.getMessage().startsWith("Stack underflow at 0000"), e.getMessage());
    }

    @Test
    void runStopsBeforeBreakpointAndGoesOnPastItWhenRunAgain() throws MachineException
    {
        MachineState m = machine(4, new LoadImmInst(1), new LoadImmInst(2), new AddInst(), new HaltInst());
        m.breakpoint[1] = true;
        // executeInst(true) runs LOADIMM 1 at address 0, then finds the breakpoint on the new PC 1
        // and throws before address 1 runs.
        MachineException e = assertThrows(MachineException.class, () -> m.executeInst(true));
        assertEquals("Breakpoint at 0001", e.getMessage());
        assertEquals(1, m.PC);
        // Running again from PC 1 does not stop on that breakpoint, because the check only looks
        // at the PC reached after an instruction has run.
        m.executeInst(true);
        assertEquals(2, m.PC);
        m.breakpoint[3] = true;
        m.executeInst(false);
        assertEquals(3, m.PC, "Step ignores breakpoints");
    }

    @Test
    void haltStaysPutAndResetKeepsBreakpoints() throws MachineException
    {
        MachineState m = machine(4, new LoadImmInst(7), new HaltInst());
        m.breakpoint[0] = true;
        m.executeInst(false);
        for (int i = 0; i < 2; i++) {
            // HALT moves PC back onto itself, so each attempt throws with PC 1 again, with or
            // without stopAtBreakpoint.
            MachineException e = assertThrows(MachineException.class, () -> m.executeInst(true));
            assertEquals("Machine halted at 0001", e.getMessage());
            assertEquals(1, m.PC);
        }
        m.reset();
        assertArrayEquals(new int[] {0, -1, -1, 0}, new int[] {m.PC, m.oldPC, m.SP, m.FP});
        assertFalse(m.dmemInit[0]);
        assertEquals(0, m.dmem[0]);
        assertTrue(m.breakpoint[0]);
        m.loadInstructions(new Vector<>(Arrays.asList(new HaltInst())));
        assertFalse(m.breakpoint[0]);
    }

    @Test
    void runningOffTheEndOfCodeMemoryStops() throws MachineException
    {
        MachineState m = machine(4, new LoadImmInst(1));
        m.executeInst(true);
        MachineException e = assertThrows(MachineException.class, () -> m.executeInst(true));
        assertTrue(e.getMessage().contains("outside code memory"), e.getMessage());
    }
}
