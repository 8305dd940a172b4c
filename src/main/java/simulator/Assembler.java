/*
 * Turns a program file into Instruction objects, one for each line that has words, in file order,
 * so that a vector index becomes a code memory address. assemble reads and numbers the lines, and
 * assembleLine picks the instruction class by the upper-cased first word. checkOperands checks the
 * word count before any operand is read. The first bad line ends assembly with an AssemblyError
 * naming that line, and try-with-resources closes the file on that path too. READ and WRITE
 * instructions keep the UserIO given to the constructor.
 */
package simulator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads a program file: one instruction a line, words separated by spaces or tabs, blank lines
 * skipped. The mnemonics LOADIMM, ADD, READ, WRITE and HALT may be in any case; LOADIMM takes one
 * integer operand, the others none.
 */
class Assembler
{
    /** Where the READ and WRITE instructions read and write. */
    private UserIO io;

    public Assembler(UserIO io)
    {
        this.io = io;
    }

    public Vector<Instruction> assemble(String fileName) throws AssemblyError, FileNotFoundException, IOException
    {
        Vector<Instruction> insts = new Vector<>();
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            int lineNumber = 0;
            String line;
            while ((line = in.readLine()) != null) {
                // Lines with no words still advance lineNumber, so messages match the numbering of
                // the file itself.
                lineNumber++;
                // Trimming first stops leading spaces from giving an empty first word; a line with
                // no words then splits into a single empty word, which the check below skips.
                String[] words = line.trim().split("[ \t]+");
                if (!words[0].isEmpty())
                    insts.add(assembleLine(words, lineNumber));
            }
        }
        return insts;
    }

    private Instruction assembleLine(String[] words, int lineNumber) throws AssemblyError
    {
        String mnemonic = words[0].toUpperCase();
        switch (mnemonic) {
            case "LOADIMM":
                // The operand count is checked first, so words[1] exists when parseInt reads it.
                checkOperands(words, 1, lineNumber);
                try {
                    // parseInt accepts a sign, so LOADIMM -4000 works; a number outside the int
                    // range also fails and reaches the catch below.
                    return new LoadImmInst(Integer.parseInt(words[1]));
                } catch (NumberFormatException e) {
                    throw new AssemblyError(String.format("line %d: \"%s\" is not an integer", lineNumber, words[1]));
                }
            case "ADD":
                checkOperands(words, 0, lineNumber);
                return new AddInst();
            case "READ":
                checkOperands(words, 0, lineNumber);
                return new ReadInst(io);
            case "WRITE":
                checkOperands(words, 0, lineNumber);
                return new WriteInst(io);
            case "HALT":
                checkOperands(words, 0, lineNumber);
                return new HaltInst();
            default:
                throw new AssemblyError(String.format("line %d: unknown instruction \"%s\"", lineNumber, words[0]));
        }
    }

    private void checkOperands(String[] words, int count, int lineNumber) throws AssemblyError
    {
        // words.length - 1 is the operand count, since words[0] is the mnemonic; for example, "ADD
        // 1" gives 1 where 0 is needed.
        if (words.length - 1 != count)
            throw new AssemblyError(String.format("line %d: %s takes %d operand%s, not %d", lineNumber,
                    words[0].toUpperCase(), count, count == 1 ? "" : "s", words.length - 1));
    }
}
