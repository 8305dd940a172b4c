package simulator;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Lets the Load dialog show folders and assembly program files. */
class CodeFilesFilter extends FileFilter
{
    @Override
    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().endsWith(".asm");
    }

    @Override
    public String getDescription()
    {
        return "Assembly files (*.asm)";
    }
}
