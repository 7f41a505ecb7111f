/*
 * Prints coloured console output through Jansi using 24-bit RGB escape codes. A static initializer
 * installs the Jansi console once when the class loads. The log method adds the caller's method,
 * file and line, taken from a stack trace, and prints the arguments in gray. The tag method prints
 * a title badge in a Type's foreground and background colours, followed by the arguments. Both
 * build a Wrap, which collects an Ansi buffer and then writes it with println to Jansi's standard
 * output.
 */
package com.dorbelia;

import com.dorbelia.toolkit.Assert;

import org.fusesource.jansi.Ansi;
import org.fusesource.jansi.AnsiConsole;

public class Console {

    static {
        // Runs once when the class loads, so the Jansi stream returned by AnsiConsole.sysOut is in
        // place before any Wrap prints.
        AnsiConsole.systemInstall();
    }

    /**
     * RGB triples passed straight to fgRgb and bgRgb, so each component must stay within 0 to 255.
     */
    public enum Color {
        WHITE(0xff, 0xff, 0xff),   //纯白
        BLACK(0x00, 0x00, 0x00),   //黑色
        RED(0xf5, 0x6c, 0x6c),  //极合我意红
        GREEN(0x67, 0xc2, 0x3a),  //绿成你这样
        YELLOW(0xe6, 0xa2, 0x3c),  //微觉年华在飘零
        PURPLE(0x8a, 0x2b, 0xe2),//鼠色鸩香，蜻蛉玉光
        BLUE(0x40, 0x9e, 0xff),  //忧郁蓝
        GOLDEN(0xff, 0xd7, 0x00),  //请为我抹杀掉这些思考
        INDIGO(0x08, 0x2e, 0x54),  //靛青的魅影
        PINK(0xda, 0x70, 0xd6),  //粉红毒液
        CYAN(0x40, 0xe0, 0xcd),  //青花之床
        SHELL_GRAY(0xff, 0xf5, 0xee), //贝壳灰
        GRAY(0x90, 0x93, 0x99); //我行走在灰烬中
        private final int r;
        private final int g;
        private final int b;

        Color(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }
    }

    /**
     * Foreground and background pairs for the title badge drawn by tag; every type uses white text
     * on a coloured background.
     */
    public enum Type {
        PRIMARY(Color.WHITE, Color.BLUE),
        SUCCESS(Color.WHITE, Color.GREEN),
        WARNING(Color.WHITE, Color.YELLOW),
        DANGER(Color.WHITE, Color.RED),
        INFO(Color.WHITE, Color.GRAY);
        private final Color fg;
        private final Color bg;

        Type(Color fg, Color bg) {
            this.fg = fg;
            this.bg = bg;
        }
    }


    public static void log(final Object... args) {
        Assert.notNull(args, "args must not be null");
        // The call goes through exactly two log frames, so getCodeInfo(3) reaches the caller:
        // frame 0 is getCodeInfo, 1 the private log, 2 this method and 3 the caller. Adding or
        // removing a wrapper method here shifts the reported location.
        log(Color.GRAY, args);
    }

    public static void tag(final Type type, final String title, final Object... args) {
        Assert.notNull(args, "args must not be null");
        // A null type throws a NullPointerException while reading its colours, before anything is
        // printed.
        print(title, type.fg, type.bg, args);
    }


    private static void log(final Color color, final Object... args) {
        final Wrap wrap = wrap();
        wrap.append("at ");
        wrap.append(getCodeInfo(3));
        wrap.append(" ");
        final StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                // A null arg throws here and is written as "null". A non-null arg whose own
                // toString throws a NullPointerException also ends up as "null".
                try {
                    sb.append(arg.toString());
                } catch (NullPointerException e) {
                    sb.append("null");
                }
                // Each argument is followed by one space, so log(1, null) prints "1 null " after
                // the location.
                sb.append(" ");
            }
            wrap.append(color, sb.toString()).println();
        } else {
            wrap.append(color, "null").println();

        }
    }

    private static void print(final String title, final Color color, final Color backGroundColor, final Object... args) {
        final Wrap wrap = wrap();
        // The title is padded with a space on each side, so "OK" becomes " OK " and the background
        // colour extends past the text.
        wrap.append(color, backGroundColor, String.format(" %s ", title));
        wrap.append(" ");
        final StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                // Unlike log, no separator is added: tag(type, "t", "a", "b") prints "ab".
                sb.append(arg == null ? "null" : arg.toString());
            }
            wrap.append(Color.SHELL_GRAY, sb.toString()).println();
        } else {
            wrap.append(Color.SHELL_GRAY, "null").println();
        }
    }

    private static String getCodeInfo(Integer stackIndex) {
        // index 3 is the frame that called the public log method
        if (stackIndex == null || stackIndex < 0) {
            stackIndex = 3;
        }
        // A stackIndex deeper than the current stack throws ArrayIndexOutOfBoundsException. The
        // result looks like "main.(App.java:12)".
        StackTraceElement ste = new Throwable().getStackTrace()[stackIndex];
        return ste.getMethodName() + ".(" + ste.getFileName() + ":" + ste.getLineNumber() + ")";
    }

    public static Wrap wrap() {
        return new Wrap();
    }


    /**
     * Builder for one output line. The ansi buffer is created on the first append, so print and
     * println need at least one append before them.
     */
    public static class Wrap {
        Ansi ansi;

        public Wrap append(Color fg, Color bg, String content, Ansi.Attribute... attributes) {
            if (ansi == null) {
                ansi = Ansi.ansi();
            }
            // Attributes are applied after the colours and before the content. The reset after the
            // content keeps the style from carrying into later segments.
            ansi.fgRgb(fg.getR(), fg.getG(), fg.getB()).bgRgb(bg.getR(), bg.getG(), bg.getB());
            for (Ansi.Attribute attribute : attributes) {
                ansi.a(attribute);
            }
            ansi.a(content).reset();
            return this;
        }

        public Wrap append(Color fg, Color bg, String content) {
            if (ansi == null) {
                ansi = Ansi.ansi();
            }
            ansi.fgRgb(fg.getR(), fg.getG(), fg.getB()).bgRgb(bg.getR(), bg.getG(), bg.getB()).a(content).reset();
            return this;
        }

        public Wrap append(Color fg, String content) {
            if (ansi == null) {
                ansi = Ansi.ansi();
            }
            ansi.fgRgb(fg.getR(), fg.getG(), fg.getB()).a(content).reset();
            return this;
        }

        public Wrap append(Object object) {
            if (ansi == null) {
                ansi = Ansi.ansi();
            }
            // Plain appends add no reset, so the text uses whatever style is active at that point
            // in the buffer.
            ansi.a(object == null ? "null" : object.toString());
            return this;
        }

        public void print() {
            // A final reset leaves the terminal in its default style once the line is written;
            // println differs only by adding a newline.
            AnsiConsole.sysOut().print(ansi.reset());
        }

        public void println() {
            AnsiConsole.sysOut().println(ansi.reset());
        }

        /**
         * Exposes the underlying buffer for further Ansi calls; it is null until the first append.
         */
        public Ansi ansi(){
            return ansi;
        }

    }


}
