package com.cisco.uct;

import com.cisco.uct.ui.UserCountUtility;
import com.cisco.uct.utils.Localization;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.AxlServer;

/**
 * Test helper: a fresh program home, the AXL stand-in, and a user's hands on the Swing windows.
 */
public final class Gui {
    public static final java.util.ResourceBundle TEXT = new Localization().bundle;
    private static boolean stubStarted;

    /** Points the program at a new home under target/ that holds the request files of src/conf. */
    public static synchronized void home() throws IOException {
        Path home = Paths.get("target", "test-home").toAbsolutePath();
        if (UserCountUtility.home_dir.equals(home.toString())) {
            return;
        }
        if (Files.exists(home)) {
            try (Stream<Path> old = Files.walk(home)) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Path conf = Files.createDirectories(home.resolve("src/conf"));
        for (String request : new String[] { "test.xml", "sample.xml", "sample5_x.xml" }) {
            Files.copy(Paths.get("src/conf", request), conf.resolve(request));
        }
        UserCountUtility.home_dir = home.toString();
    }

    /** Starts the AXL stand-in on localhost once and makes its certificate trusted. */
    public static synchronized void stub() throws Exception {
        if (!stubStarted) {
            AxlServer.start();
            System.setProperty("javax.net.ssl.trustStore", "stubs/axl-stub.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", AxlServer.KEYSTORE_PASSWORD);
            stubStarted = true;
        }
    }

    public static String text(String key) {
        return TEXT.getString(key);
    }

    /** Runs on the event thread without waiting, as a click does: handlers may open modal dialogs. */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Opens the main window as the program does after sign-in. */
    public static JFrame mainWindow() {
        later(() -> {
            new UserCountUtility();
            UserCountUtility.frame.setVisible(true);
        });
        return waitFor(() -> UserCountUtility.frame != null && UserCountUtility.frame.isShowing() ? UserCountUtility.frame : null);
    }

    public static <W extends Window> W window(Class<W> type) {
        return type.cast(window(type::isInstance));
    }

    public static Window window(Predicate<Window> which) {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // A window in construction is listed and visible before it is displayable.
                if (window.isShowing() && window.isDisplayable() && which.test(window)) {
                    return window;
                }
            }
            return null;
        });
    }

    /** The message or option dialog that is open now, or null. */
    public static JOptionPane openPane() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window.isDisplayable() && window instanceof JDialog) {
                List<JOptionPane> panes = all((JDialog) window, JOptionPane.class);
                if (!panes.isEmpty()) {
                    return panes.get(0);
                }
            }
        }
        return null;
    }

    /** Waits for a message dialog, presses its button of that text and returns the message. */
    public static String answer(String button) {
        JOptionPane pane = waitFor(Gui::openPane);
        // Until the shown dialog has focus, its late COMPONENT_SHOWN can still reset the pane's value and lose the click.
        waitFor(() -> SwingUtilities.getWindowAncestor(pane).isFocused() ? pane : null);
        String message = pane.getMessage().toString();
        click(pane, button);
        waitFor(() -> pane.isShowing() ? null : pane);
        return message;
    }

    /** Clicks the showing button of that text inside the container. */
    public static void click(Container container, String text) {
        AbstractButton button = waitFor(() -> {
            for (AbstractButton candidate : all(container, AbstractButton.class)) {
                if (candidate.isShowing() && text.equals(candidate.getText())) {
                    return candidate;
                }
            }
            return null;
        });
        later(button::doClick);
    }

    public static <C> List<C> all(Container container, Class<C> type) {
        List<C> found = new ArrayList<C>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /** Reads a private field; a Class as target reads a static one. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws ReflectiveOperationException {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target instanceof Class ? null : target);
    }

    public static <T> T waitFor(Supplier<T> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            T value = condition.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Closes every window the test left open. */
    public static void closeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** Runs a statement on the program's database with the values as parameters. */
    public static void sql(String sql, Object... values) throws SQLException {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, values)) {
            statement.executeUpdate();
        }
    }

    /** The columns of the first row as text, between spaces; null when there is no row. */
    public static String value(String sql, Object... values) throws SQLException {
        try (Connection connection = connect(); PreparedStatement statement = prepare(connection, sql, values); ResultSet rows = statement.executeQuery()) {
            if (!rows.next()) {
                return null;
            }
            StringBuilder row = new StringBuilder(String.valueOf(rows.getString(1)));
            for (int i = 2; i <= rows.getMetaData().getColumnCount(); i++) {
                row.append(' ').append(rows.getString(i));
            }
            return row.toString();
        }
    }

    private static Connection connect() throws SQLException {
        // The program's tables are in the schema of its database user.
        return DriverManager.getConnection("jdbc:derby:" + UserCountUtility.home_dir + "//db/uct", "root", "");
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
