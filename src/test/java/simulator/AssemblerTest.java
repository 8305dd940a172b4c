/*
 * Tests the Assembler by writing each program text to a temporary p.asm and assembling it; a null
 * UserIO is enough, because nothing is executed.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssemblerTest
{
    @TempDir
    Path dir;

    private Vector<Instruction> assemble(String program) throws Exception
    {
        Path file = dir.resolve("p.asm");
        Files.writeString(file, program);
        return new Assembler(null).assemble(file.toString());
    }

    @Test
    void assemblesEachInstructionInAnyCase() throws Exception
    {
        // Mixed case, tabs, leading and trailing spaces, and blank lines (one holding only spaces)
        // all assemble; the list's text shows both order and operand.
        Vector<Instruction> insts = assemble("  LoadImm\t-4000\n\nread\n  \nAdd\nWRITE\n\thalt  \n");
        assertEquals("[LOADIMM -4000, READ, ADD, WRITE, HALT]", insts.toString());
        assertInstanceOf(ReadInst.class, insts.get(1));
        assertInstanceOf(HaltInst.class, insts.get(4));
    }

    @Test
    void reportsTheLineOfEachError() throws Exception
    {
        // Each pair is a program and its exact message; in the second case the blank first line
        // checks that line numbers count blank lines.
        String[][] cases = {
            {"HALT\nJUMP 3\n", "line 2: unknown instruction \"JUMP\""},
            {"\nLOADIMM\n", "line 2: LOADIMM takes 1 operand, not 0"},
            {"LOADIMM 1 2\n", "line 1: LOADIMM takes 1 operand, not 2"},
            {"ADD 1\n", "line 1: ADD takes 0 operands, not 1"},
            {"LOADIMM 1\nLOADIMM x1\n", "line 2: \"x1\" is not an integer"},
        };
        for (String[] c : cases)
            assertEquals(c[1], assertThrows(AssemblyError.class, () -> assemble(c[0])).getMessage());
        // A missing file surfaces as FileNotFoundException, not AssemblyError.
        assertThrows(FileNotFoundException.class,
                () -> new Assembler(null).assemble(dir.resolve("missing.asm").toString()));
    }
}
