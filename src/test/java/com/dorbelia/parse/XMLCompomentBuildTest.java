/*
 * Builds a menu bar from an XML file that holds two JMenuBar elements, and checks that only the
 * one with id main is used. Menu and item texts come from id, action commands from action,
 * mnemonics from their letters, and icons from the ico image paths.
 */
package com.dorbelia.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLCompomentBuildTest {

    @Test
    void buildsTheMenuBarOfTheGivenId(@TempDir Path dir) throws Exception {
        Path png = dir.resolve("i.png");
        // A 7-by-3 PNG is written, so an icon width of 7 proves that the ico file was loaded.
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        Path xml = dir.resolve("menu.xml");
        Files.writeString(xml, "<root><JMenuBar id=\"other\"/><JMenuBar id=\"main\">"
                + "<JMenu id=\"File\" ico=\"" + png + "\"><JMenuItem id=\"Open\" action=\"open\" mnemonic=\"O\"/>"
                + "<JMenuItem id=\"Quit\" action=\"quit\" mnemonic=\"Q\" ico=\"" + png + "\"/></JMenu>"
                + "<JMenu id=\"Edit\"/></JMenuBar></root>");
        XMLCompomentBuild build = XMLCompomentBuild.getInstance();
        JMenuBar bar = build.parseJMenuBar("main", xml.toString());
        assertEquals(2, bar.getMenuCount());
        JMenu file = bar.getMenu(0);
        assertEquals("File", file.getText());
        assertEquals(7, file.getIcon().getIconWidth());
        assertEquals("Edit", bar.getMenu(1).getText());
        assertEquals(2, file.getItemCount());
        JMenuItem open = file.getItem(0), quit = file.getItem(1);
        assertEquals("Open", open.getText());
        assertEquals("open", open.getActionCommand());
        assertEquals('O', open.getMnemonic());
        // An item without an ico attribute gets no icon.
        assertNull(open.getIcon());
        assertEquals("quit", quit.getActionCommand());
        assertEquals('Q', quit.getMnemonic());
        assertEquals(7, quit.getIcon().getIconWidth());

        // An id found in no element gives null, while an empty id throws IllegalArgumentException.
        assertNull(build.parseJMenuBar("missing", xml.toString()));
        assertThrows(IllegalArgumentException.class, () -> build.parseJMenuBar("", xml.toString()));
    }
}
