package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs of the code under test as a user would: it finds the dialog that
 * shows, types into its text fields and presses one of its buttons.
 */
public final class Dialogs {

    /** What each answered dialog showed: its title, then the texts of its labels. */
    public static final List<String> seen = new ArrayList<>();

    private static final List<Window> answered = new ArrayList<>();
    private static volatile Throwable failure;

    public interface Answer {
        void on(Window dialog) throws Exception;
    }

    /** Sets the text fields at the given indices (pairs of index and text), then presses the button. */
    public static Answer press(String button, Object... indexAndText) {
        return dialog -> {
            List<JTextField> fields = all(dialog, JTextField.class);
            for (int i = 0; i < indexAndText.length; i += 2) {
                fields.get((Integer) indexAndText[i]).setText((String) indexAndText[i + 1]);
            }
            all(dialog, AbstractButton.class).stream().filter(b -> button.equals(b.getText())).findFirst()
                    .orElseThrow(() -> new AssertionError("No button " + button + " in " + describe(dialog))).doClick();
        };
    }

    /** Chooses the file in the dialog's file chooser and approves it; null cancels the chooser. */
    public static Answer choose(File file) {
        return dialog -> {
            JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
            if (file == null) {
                chooser.cancelSelection();
                return;
            }
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /** Runs the call on a thread of its own, where its dialogs block, answers them in turn and returns its result. */
    public static <T> T run(Callable<T> call, Answer... answers) throws Exception {
        seen.clear();
        failure = null;
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        for (Answer answer : answers) {
            answer(answer);
        }
        T result = task.get(30, TimeUnit.SECONDS);
        if (failure != null) {
            throw new AssertionError(failure);
        }
        return result;
    }

    /** Waits for the next dialog to show and answers it on the event thread. */
    public static void answer(Answer answer) throws InterruptedException {
        Window dialog = next(Dialog.class, null);
        seen.add(describe(dialog));
        later(dialog, answer);
    }

    /** Answers the window on the event thread, without waiting for what the answer opens. */
    public static void later(Window window, Answer answer) {
        SwingUtilities.invokeLater(() -> {
            try {
                answer.on(window);
            } catch (Throwable e) {
                failure = e;
            }
        });
    }

    /** Waits for a window of the type, and of the title unless that is null, that shows and was not answered yet. */
    public static <W extends Window> W next(Class<W> type, String title) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && !answered.contains(window)
                        && (title == null || title.equals(titleOf(window)))) {
                    answered.add(window);
                    return type.cast(window);
                }
            }
            if (failure != null) {
                throw new AssertionError(failure);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " " + (title == null ? "" : title) + " showed; seen " + seen);
    }

    public static String describe(Window window) {
        return titleOf(window) + ": " + all(window, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining(" | "));
    }

    private static String titleOf(Window window) {
        return window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : "";
    }

    /** The components of the type inside the container, in layout order. */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }
}
