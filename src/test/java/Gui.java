/*
 * Test helpers that open the main window on the event dispatch thread, run test bodies there, and
 * search the component tree, menus, parameter list and open windows for what a test drives. open
 * clears DataObj.config_data and sets ConfigReader.language to 1 before building the frame,
 * because both are reached through their class and would otherwise carry state from an earlier
 * test; close disposes every window so the next open starts bare.
 */
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Test helper: builds the main window as the start class does and finds its parts. */
class Gui {
	static modeFrame open() throws Exception {
		DataObj.config_data.clear();
		ConfigReader.language = 1;
		// The one-element array lets the lambda hand out the frame, since a lambda may only
		// capture effectively final locals.
		final modeFrame[] frame = new modeFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new modeFrame("OM Configurator", false);
			frame[0].setVisible(true);
		});
		return frame[0];
	}

	interface Body {
		void run() throws Exception;
	}

	/** Runs body on the event dispatch thread, as a user's clicks run */
	static void edt(final Body body) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					body.run();
				} catch (Exception e) {
					// Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
					// then reports any throwable as an InvocationTargetException.
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// JUnit assertion failures are Errors, so the cause is rethrown to report the failed
			// assertion itself rather than the wrapper.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw e;
		}
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// A matching component that is also a container is searched too, so matches come
			// depth-first at any nesting.
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/**
	 * Text or action command both match, because panel buttons such as paradel and parahelp are
	 * found by command.
	 */
	static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		for (T b : all(root, type))
			if (text.equals(b.getText()) || text.equals(b.getActionCommand()))
				return b;
		throw new AssertionError("no button " + text);
	}

	static JMenuItem menuItem(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			// getItem gives null for a separator, hence the null check before comparing text.
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + text);
	}

	static DataObj data(String name) {
		for (Object o : DataObj.config_data)
			if (((DataObj) o).getName().equals(name))
				return (DataObj) o;
		return null;
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so about ten seconds pass before the test fails.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call())
				return;
			Thread.sleep(100);
		}
		fail("timed out");
	}

	/** @return the dialog of that type the test opened */
	static <T extends JDialog> T dialog(final Class<T> type) throws Exception {
		// Only showing windows count, so dialogs disposed in earlier steps are passed over.
		final List<T> shown = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					shown.add(type.cast(w));
			return !shown.isEmpty();
		});
		return shown.get(0);
	}

	static void close() {
		for (Window w : Window.getWindows())
			w.dispose();
	}
}
