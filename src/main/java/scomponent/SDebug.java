/*
 * Builds and shows a fixed-size window that reports OS properties, JVM and JIT compiler details,
 * heap and non-heap memory, process counters and network addresses. The values are read once from
 * the platform MXBeans and system properties while the constructor runs. The memory and process
 * labels are package-visible fields; a 250 ms Swing timer and the GC, peak-reset and thread
 * buttons each get a listener that receives this instance. Closing disposes the frame, which fires
 * windowClosed to stop the timer and clear the shared instance reference.
 */
package scomponent;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.management.ManagementFactory;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import Scheduler.DesktopUtils;
import app.images.ImageResources;

public class SDebug implements WindowListener {

    private JFrame frame = new JFrame("System");
    private JPanel rootPanel = new GradientPanel();
    private JPanel osPanel = new TransparentPanel();
    private JPanel jvmPanel = new TransparentPanel();
    private JPanel compilerPanel = new TransparentPanel();
    private JPanel memoryPanel = new TransparentPanel();
    private JPanel heapPanel = new TransparentPanel();
    private JPanel nonHeapPanel = new TransparentPanel();
    private JPanel processPanel = new TransparentPanel();
    private JPanel networkPanel = new TransparentPanel();
    JLabel heapMaxLabel = new JLabel();
    JLabel heapFreeLabel = new JLabel();
    JLabel heapUsedLabel = new JLabel();
    JLabel heapTotalLabel = new JLabel();
    JLabel nonHeapMaxLabel = new JLabel();
    JLabel nonHeapFreeLabel = new JLabel();
    JLabel nonHeapUsedLabel = new JLabel();
    JLabel nonHeapTotalLabel = new JLabel();
    JLabel uptimeLabel = new JLabel();
    JLabel threadsLabel = new JLabel();
    JLabel classesLabel = new JLabel();
    /**
     * Formats seconds with at least one integer digit and exactly three decimals, e.g. 1.5 becomes
     * "1.500".
     */
    DecimalFormat secondsFormat;
    private Timer refreshTimer;
    /**
     * Cleared when the window closes; volatile so that a reader on another thread sees the cleared
     * value.
     */
    private static volatile SDebug instance = null;

    SDebug() {
        secondsFormat = new DecimalFormat("0.000");
        // Fires every 250 ms on the Swing event thread once started at the end of the constructor;
        // its listener holds this instance.
        refreshTimer = new Timer(250, new MemoryLabelUpdater(this));


        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setContentPane(rootPanel);
        // Sections stack top to bottom in the order they are added below.
        rootPanel.setLayout(new BoxLayout(rootPanel, BoxLayout.Y_AXIS));

        /*
         * OS
         */
        osPanel.setBorder(BorderFactory.createTitledBorder("OS info"));
        // Zero rows with one column lets the grid grow by one row for each added label.
        osPanel.setLayout(new GridLayout(0, 1));
        osPanel.add(new JLabel(System.getProperty("os.name") + " - " + System.getProperty("os.version") + " / "
                + System.getProperty("os.arch"), SwingConstants.CENTER));
        rootPanel.add(osPanel);

        /*
         * JVM
         */
        jvmPanel.setBorder(BorderFactory.createTitledBorder("JVM info"));
        // Two columns with unlimited rows, so labels must be added in name/value pairs to stay
        // aligned; every following section uses the same pattern.
        jvmPanel.setLayout(new GridLayout(0, 2));
        jvmPanel.add(new JLabel("Name"));
        jvmPanel.add(new JLabel(ManagementFactory.getRuntimeMXBean().getVmName()));
        jvmPanel.add(new JLabel("Vendor"));
        jvmPanel.add(new JLabel(ManagementFactory.getRuntimeMXBean().getVmVendor() + " / "
                + ManagementFactory.getRuntimeMXBean().getVmVersion()));
        rootPanel.add(jvmPanel);

        /*
         * Compilation time
         */
        compilerPanel.setBorder(BorderFactory.createTitledBorder("Compilation parameters"));
        compilerPanel.setLayout(new GridLayout(0, 2));
        compilerPanel.add(new JLabel("Time"));
        // The MXBean reports milliseconds, and scaling by 1e-3 gives seconds, e.g. 1234 ms shows
        // as "1.234 [s]".
        compilerPanel.add(new JLabel(secondsFormat.format(ManagementFactory.getCompilationMXBean().getTotalCompilationTime() * 1e-3)
                + " [s]"));
        compilerPanel.add(new JLabel("Compiler"));
        compilerPanel.add(new JLabel(ManagementFactory.getCompilationMXBean().getName()));
        rootPanel.add(compilerPanel);

        /*
         * Heap memory
         */
        heapPanel.setBorder(BorderFactory.createTitledBorder("VM space (heap)"));
        heapPanel.setLayout(new GridLayout(0, 2));
        heapPanel.add(new JLabel("Maximum"));
        // Dividing twice by 1024 in integer arithmetic turns bytes into whole megabytes and
        // truncates, e.g. 268435456 bytes gives 256 and 1048575 gives 0. A maximum of -1, reported
        // when no limit is defined, also shows as 0.
        heapMaxLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax() / 1024 / 1024 + " [MB]");
        heapPanel.add(heapMaxLabel);
        heapPanel.add(new JLabel("Total"));
        heapTotalLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted() / 1024 / 1024 + " [MB]");
        heapPanel.add(heapTotalLabel);
        heapPanel.add(new JLabel("Free"));
        // Free is committed minus used: space the JVM has already reserved but not filled, not the
        // distance to the maximum. E.g. 512 MB committed with 200 MB used shows 312. Each
        // getHeapMemoryUsage call takes its own snapshot, so the two operands can come from
        // slightly different moments.
        heapFreeLabel.setText((ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted() - ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()) / 1024 / 1024 + " [MB]");
        heapPanel.add(heapFreeLabel);
        heapPanel.add(new JLabel("Used"));
        heapUsedLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / 1024 / 1024 + " [MB]");
        heapPanel.add(heapUsedLabel);

        /*
         * Non-heap memory
         */
        nonHeapPanel.setBorder(BorderFactory.createTitledBorder("VM space (non-heap)"));
        nonHeapPanel.setLayout(new GridLayout(0, 2));
        nonHeapPanel.add(new JLabel("Maximum"));
        nonHeapMaxLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getMax() / 1024 / 1024 + " [MB]");
        nonHeapPanel.add(nonHeapMaxLabel);
        nonHeapPanel.add(new JLabel("Total"));
        nonHeapTotalLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getCommitted() / 1024 / 1024 + " [MB]");
        nonHeapPanel.add(nonHeapTotalLabel);
        nonHeapPanel.add(new JLabel("Free"));
        // Same committed-minus-used rule as the heap, applied to the non-heap pools.
        nonHeapFreeLabel.setText((ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getCommitted() - ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed()) / 1024 / 1024 + " [MB]");
        nonHeapPanel.add(nonHeapFreeLabel);
        nonHeapPanel.add(new JLabel("Used"));
        nonHeapUsedLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed() / 1024 / 1024 + " [MB]");
        nonHeapPanel.add(nonHeapUsedLabel);
        // The heap and non-heap panels sit side by side in the two-column grid.
        memoryPanel.setLayout(new GridLayout(0, 2));
        memoryPanel.add(heapPanel);
        memoryPanel.add(nonHeapPanel);
        rootPanel.add(memoryPanel);
        final JButton cleanButton = new ThemedButton("Garbage collector");
        // A zero preferred width adds no width of its own, so the single-column grid stretches the
        // button across the row; 26 px sets its height.
        cleanButton.setPreferredSize(new Dimension(0, 26));
        cleanButton.setIcon(ImageResources.starIcon);
        cleanButton.addActionListener(new GcListener(this));

        final JPanel cleanButtonPanel = new TransparentPanel();
        cleanButtonPanel.setLayout(new GridLayout(0, 1));
        cleanButtonPanel.add(cleanButton);
        rootPanel.add(cleanButtonPanel);

        /*
         * Threads, classes
         */
        processPanel.setBorder(BorderFactory.createTitledBorder("Process parameters"));
        processPanel.setLayout(new GridLayout(0, 2));
        processPanel.add(new JLabel("Uptime"));
        uptimeLabel.setText(secondsFormat.format(ManagementFactory.getRuntimeMXBean().getUptime() * 1e-3) + " [s]");
        processPanel.add(uptimeLabel);
        processPanel.add(new JLabel("Threads"));
        // The four thread counters are read in separate calls, so they are not one consistent
        // snapshot.
        threadsLabel.setText(ManagementFactory.getThreadMXBean().getThreadCount() + " active ("
                + ManagementFactory.getThreadMXBean().getDaemonThreadCount() + " daemon) - "
                + ManagementFactory.getThreadMXBean().getTotalStartedThreadCount() + " total / "
                + ManagementFactory.getThreadMXBean().getPeakThreadCount() + " peak");
        processPanel.add(threadsLabel);
        processPanel.add(new JLabel("Classes"));
        classesLabel.setText(ManagementFactory.getClassLoadingMXBean().getLoadedClassCount() + " current - "
                + ManagementFactory.getClassLoadingMXBean().getTotalLoadedClassCount() + " total");
        processPanel.add(classesLabel);
        processPanel.add(new JLabel("PID"));
        processPanel.add(new JLabel(ManagementFactory.getRuntimeMXBean().getName()));
        rootPanel.add(processPanel);
        final JButton peakButton = new ThemedButton("Reset peak");
        peakButton.setPreferredSize(new Dimension(0, 26));
        final JButton threadsButton = new ThemedButton("Locked threads");
        threadsButton.setPreferredSize(new Dimension(0, 26));
        peakButton.addActionListener(new ResetPeakListener(this));
        threadsButton.addActionListener(new DeadlockListener(this));

        final JPanel peakPanel = new TransparentPanel();
        peakPanel.setLayout(new GridLayout(0, 2));
        peakPanel.add(peakButton);
        peakPanel.add(threadsButton);
        rootPanel.add(peakPanel);

        networkPanel.setBorder(BorderFactory.createTitledBorder("Network"));
        networkPanel.setLayout(new GridLayout(0, 2));
        networkPanel.add(new JLabel("IP - local"));
        // Both addresses and the MAC are looked up once while the window is built, and they are
        // never refreshed.
        networkPanel.add(new JLabel(DesktopUtils.lookupHostAddress(false)));
        networkPanel.add(new JLabel("IP - external"));
        networkPanel.add(new JLabel(DesktopUtils.lookupHostAddress(true)));
        networkPanel.add(new JLabel("MAC"));
        networkPanel.add(new JLabel(DesktopUtils.getMacAddress()));
        rootPanel.add(networkPanel);

        // Pressing Enter in the window triggers the garbage-collector button, since it is the root
        // pane's default button.
        frame.getRootPane().setDefaultButton(cleanButton);
        // Packing first gives the frame its final size, so centring it on the screen with a null
        // parent uses that size.
        frame.pack();
        frame.setIconImage(ImageResources.logoImage);
        frame.setLocationRelativeTo(null);
        frame.setResizable(false);
        frame.setAlwaysOnTop(false);
        frame.setVisible(true);
        // The listener is added after the frame is shown; windowClosed is the only callback with a
        // body.
        frame.addWindowListener(this);
        // Started last, so the first tick comes only after every label exists.
        refreshTimer.start();
    }

    /**
     * Switches to Nimbus when it is installed; if it is absent or fails to load, the exception is
     * swallowed and the default look and feel stays.
     */
    public static void main(final String[] args) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } catch (Exception ex) {
        }

        // The window is built on the Swing event thread through DebugLauncher.
        SwingUtilities.invokeLater(new DebugLauncher());
    }

    @Override
    public void windowActivated(WindowEvent we) {
    }

    @Override
    public void windowClosed(WindowEvent we) {
        // DISPOSE_ON_CLOSE makes disposal fire this callback, so stopping the timer here ends
        // refreshes for a closed window.
        refreshTimer.stop();
        instance = null;
    }

    @Override
    public void windowClosing(WindowEvent we) {
    }

    @Override
    public void windowDeactivated(WindowEvent we) {
    }

    @Override
    public void windowDeiconified(WindowEvent we) {
    }

    @Override
    public void windowIconified(WindowEvent we) {
    }

    @Override
    public void windowOpened(WindowEvent we) {
    }
}
