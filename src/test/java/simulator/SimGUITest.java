/*
 * Drives a visible SimGUI as a user would and checks what its panels show: the code list, the
 * registers, data memory, and the output and status text. User actions are queued on the Swing
 * event thread without waiting, so the test thread can answer a dialog that an action opens. Reads
 * call settle first, so that earlier actions have been handled. Components are found by panel
 * title, button text or tooltip rather than by field, and each test disposes of the window
 * afterwards.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the real window as a user does: buttons, clicks on rows and registers, and its dialogs. */
class SimGUITest
{
    /**
     * The built-in program as the Code Memory list shows it: a four-digit address, a colon and two
     * spaces, then the instruction text.
     */
    private static final String[] BUILT_IN = {"0000:  LOADIMM -4000", "0001:  LOADIMM 10000", "0002:  ADD",
        "0003:  WRITE", "0004:  HALT"};

    @TempDir
    Path dir;

    private SimGUI gui;

    /** Writes the program to a file in the temporary folder; the lines of a file, one a line. */
    private String file(String name, String... lines) throws Exception
    {
        return Files.write(dir.resolve(name), List.of(lines)).toString();
    }

    /** Starts the window, with the built-in program when no file is named, and shows it. */
    private void start(String... fileName) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // The window is built on the event thread; fileName is varargs, so one helper covers
            // both constructors.
            gui = fileName.length == 0 ? new SimGUI() : new SimGUI(fileName[0]);
            gui.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> gui.dispose());
    }

    /** Does what a user does, on the event thread, without waiting for a dialog it opens. */
    private static void user(Runnable action)
    {
        // invokeLater returns at once, whereas invokeAndWait would keep the test thread waiting
        // while a modal dialog opened by the action waits for an answer.
        SwingUtilities.invokeLater(action);
    }

    /** Waits until the event thread has handled what the user did, then returns. */
    private static void settle() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static <T> T find(Container root, Class<T> type, Predicate<T> test)
    {
        // Depth-first: a matching component wins before its children are searched, so the first
        // match in component order is returned, and null if none matches.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The component of that type inside the window's panel with that title. */
    private <T> T in(String title, Class<T> type)
    {
        // Panels are told apart by the title of their TitledBorder, such as Code Memory or Output
        // Window, and the first component of the type inside is taken.
        JPanel panel = find(gui.getContentPane(), JPanel.class,
                p -> p.getBorder() instanceof TitledBorder && ((TitledBorder) p.getBorder()).getTitle().equals(title));
        return find(panel, type, c -> true);
    }

    private void press(String text)
    {
        user(() -> find(gui.getContentPane(), JButton.class, b -> b.getText().equals(text)).doClick());
    }

    private String text(String title) throws Exception
    {
        settle();
        return in(title, JTextArea.class).getText();
    }

    private JLabel register(String name)
    {
        // Each register label is found by its tooltip, which names the register.
        return find(gui.getContentPane(), JLabel.class,
                l -> ("Click to change " + name + " value").equals(l.getToolTipText()));
    }

    private List<String> registers() throws Exception
    {
        settle();
        return List.of(register("PC").getText(), register("SP").getText(), register("FP").getText());
    }

    private List<Object> rows(String title) throws Exception
    {
        settle();
        JList<?> list = in(title, JList.class);
        List<Object> rows = new ArrayList<>();
        // Reads the list model rather than the painted rows, so rows scrolled out of view are
        // included.
        for (int i = 0; i < list.getModel().getSize(); i++)
            rows.add(list.getModel().getElementAt(i));
        return rows;
    }

    /** Sends the click that a mouse sends at that place of the component. */
    private static void click(Component c, int x, int y)
    {
        // A MOUSE_CLICKED event with click count 1 and button 1, sent straight to the component's
        // listeners.
        user(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y,
                1, false, MouseEvent.BUTTON1)));
    }

    private void clickRow(String title, int row)
    {
        JList<?> list = in(title, JList.class);
        // Clicking the centre of the row's cell bounds lands on that row whatever its height.
        Rectangle r = list.getCellBounds(row, row);
        click(list, r.x + r.width / 2, r.y + r.height / 2);
    }

    private static JDialog dialog() throws Exception
    {
        // Polls every 50 ms for up to 200 tries, about ten seconds, because the dialog opens on
        // the event thread some time after the queued action.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Types the answer into the showing input dialog and presses OK, or Cancel for null; gives its prompt. */
    private static Object answer(String answer) throws Exception
    {
        JDialog d = dialog();
        Object[] prompt = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            prompt[0] = find(d, JOptionPane.class, p -> true).getMessage();
            // The button text comes from the look and feel defaults, so the match holds in
            // whatever language the labels use.
            String button = UIManager.getString(answer == null ? "OptionPane.cancelButtonText" : "OptionPane.okButtonText");
            if (answer != null)
                find(d, JTextField.class, f -> true).setText(answer);
            find(d, JButton.class, b -> b.getText().equals(button)).doClick();
        });
        return prompt[0];
    }

    /** Picks the file in the showing file chooser and approves it, or cancels for null. */
    private static void choose(String fileName) throws Exception
    {
        JFileChooser chooser = find(dialog(), JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            if (fileName == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(new java.io.File(fileName));
                chooser.approveSelection();
            }
        });
    }

    @Test
    void startsWithTheBuiltInProgram() throws Exception
    {
        start();
        assertEquals(List.of(BUILT_IN), rows("Code Memory"));
        // At start SP shows ---- for the empty stack (SP -1), while PC and FP show 0000.
        assertEquals(List.of("0000", "----", "0000"), registers());
        // Data memory lists 100 cells with the highest address first, so row 99 is address 0; a
        // cell not yet written shows ?.
        assertEquals("0000: ?", rows("Data (Stack) Memory").get(99));
    }

    @Test
    void startsWithAProgramFile() throws Exception
    {
        start(file("sum.asm", "READ", "read", "ADD", "WRITE", "HALT"));
        assertEquals(List.of("0000:  READ", "0001:  READ", "0002:  ADD", "0003:  WRITE", "0004:  HALT"),
                rows("Code Memory"));
    }

    @Test
    void loadPutsCodeInAndResetsReportsAnAssemblyErrorAndACancel() throws Exception
    {
        start();
        // A Step before Load lets the register check below show that loading resets the registers.
        press("Step");
        press("Load");
        choose(file("two.asm", "LOADIMM 5", "HALT"));
        assertEquals(List.of("0000:  LOADIMM 5", "0001:  HALT"), rows("Code Memory"));
        assertEquals(List.of("0000", "----", "0000"), registers());

        press("Load");
        choose(file("bad.asm", "HALT", "JUMP"));
        // A file that fails to assemble leaves the previous code in place and puts the error in
        // the status text.
        assertTrue(text("Machine Status").endsWith("Assembly Error: line 2: unknown instruction \"JUMP\""));
        assertEquals(List.of("0000:  LOADIMM 5", "0001:  HALT"), rows("Code Memory"));

        press("Load");
        choose(null);
        assertTrue(text("Machine Status").endsWith("\nSelection cancelled by user"));
    }

    @Test
    void stepRunsOneInstruction() throws Exception
    {
        start();
        press("Step");
        // One Step runs LOADIMM -4000: PC goes from 0 to 1 and SP from -1 to 0, so cell 0 (row 99)
        // holds -4000 and cell 1 (row 98) is still unwritten.
        assertEquals(List.of("0001", "0000", "0000"), registers());
        assertEquals("0000: -4000", rows("Data (Stack) Memory").get(99));
        assertEquals("0001: ?", rows("Data (Stack) Memory").get(98));
    }

    @Test
    void runWritesTheSumAndStopsAtHalt() throws Exception
    {
        start();
        press("Run");
        // Run goes on to HALT: -4000 + 10000 = 6000 is written once, and PC stays on the HALT at
        // 0004.
        assertEquals("6000\n", text("Output Window"));
        assertTrue(text("Machine Status").endsWith("\nMachine halted at 0004"));
        assertEquals("0004", registers().get(0));
    }

    @Test
    void breakpointStopsRunBeforeItsLineAndRunAgainGoesPast() throws Exception
    {
        start();
        // Clicking a code row toggles its breakpoint: this click sets one on the WRITE at 0003,
        // and the second click below clears it.
        clickRow("Code Memory", 3);
        press("Run");
        assertEquals("", text("Output Window"));
        assertTrue(text("Machine Status").endsWith("\nBreakpoint at 0003"));
        assertEquals("0003", registers().get(0));
        // Run started again at 0003 does not stop on that same breakpoint, so the WRITE runs.
        press("Run");
        assertEquals("6000\n", text("Output Window"));

        clickRow("Code Memory", 3);
        press("Reset");
        press("Run");
        assertEquals("6000\n", text("Output Window"));
    }

    @Test
    void resetReturnsToTheStart() throws Exception
    {
        start();
        press("Run");
        press("Reset");
        assertEquals(List.of("0000", "----", "0000"), registers());
        assertEquals("", text("Output Window"));
        assertEquals("Reset", text("Machine Status"));
        // After a full run, Reset returns each of the 100 data rows to unwritten.
        assertEquals(Collections.nCopies(100, true),
                rows("Data (Stack) Memory").stream().map(r -> r.toString().endsWith(": ?")).toList());
    }

    @Test
    void clickingARegisterSetsItAndAsksAgainWhenOutOfRange() throws Exception
    {
        start();
        click(register("PC"), 5, 5);
        // The PC prompt takes only 0 to 4, the addresses of the five instructions; 9 is refused
        // and the dialog asks again.
        assertEquals("Enter new PC value", answer("9"));
        assertEquals("Out of range (0..4): try again", answer("3"));
        click(register("SP"), 5, 5);
        // SP takes 42 here even though the stack is empty; the label pads it to four digits.
        answer("42");
        click(register("FP"), 5, 5);
        answer("7");
        assertEquals(List.of("0003", "0042", "0007"), registers());
    }

    @Test
    void clickingADataCellSetsIt() throws Exception
    {
        start();
        // Row 97 is address 2, since the rows run from address 99 down to 0.
        clickRow("Data (Stack) Memory", 97);
        assertEquals("Enter new contents for location 2", answer("-15"));
        assertEquals("0002: -15", rows("Data (Stack) Memory").get(97));
    }

    @Test
    void readAsksForAValueAndCancelGivesZero() throws Exception
    {
        start(file("io.asm", "READ", "WRITE", "READ", "WRITE", "HALT"));
        press("Run");
        assertEquals("Read instruction at addr 0", answer("17"));
        // Cancelling a READ pushes 0, so the second WRITE writes 0 and the status reports the
        // cancel.
        assertEquals("Read instruction at addr 2", answer(null));
        assertEquals("17\n0\n", text("Output Window"));
        assertTrue(text("Machine Status").contains("\nRead at 0002 cancelled by user, returning \"0\"."));
    }

    @Test
    void runStopsAtTheInstructionLimit() throws Exception
    {
        // One LOADIMM and then 50 LOADIMM/ADD pairs put HALT at 0101, so the limit of 100
        // instructions stops Run with PC on the last ADD at 0100; the stack never holds more than
        // two values.
        List<String> program = new ArrayList<>(List.of("LOADIMM 1"));
        for (int i = 0; i < 50; i++)
            program.addAll(List.of("LOADIMM 1", "ADD"));
        program.add("HALT");
        start(file("long.asm", program.toArray(new String[0])));
        press("Run");
        assertTrue(text("Machine Status").endsWith("\nRun: Instruction execution limit reached (100 insts)\n"));
        assertEquals("0100", registers().get(0));
    }
}
