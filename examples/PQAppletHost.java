import javax.swing.JFrame;

import ralriNex.PQApplet;

/**
 * Beispiel-Host fuer das Applet: uebernimmt nur den Teil eines Applet-Hosts (Fenster,
 * init() und start()). Start: java -cp target/classes examples/PQAppletHost.java
 */
public class PQAppletHost {
	public static void main(String[] args) {
		JFrame frame = new JFrame("PQ-Baum (Applet)");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		PQApplet applet = new PQApplet();
		frame.add(applet);
		applet.init();
		applet.start();
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
}
