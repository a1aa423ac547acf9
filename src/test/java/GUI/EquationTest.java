/*
 * Evaluates expression strings with Equation against an element tree and a shared alias map. solve
 * builds a fresh Equation for each call, and alias maps a name to the path of an element. The
 * first test covers operator precedence, parentheses, unary minus, exponent notation and the pow,
 * sqrt and abs functions. The second resolves names and a correlation from a parsed file.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import DataExtraction.Element;
import DataExtraction.XMLParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EquationTest {
	private final Map<String, Equation> aliases = new HashMap<String, Equation>();

	private double solve(String line, Element root) {
		return new Equation(line, aliases).solve(root, null);
	}

	private void alias(String name, Element e) {
		aliases.put(name, new Equation(e.createPathTo(), name, aliases));
	}

	@Test
	public void operatorsFollowPrecedenceAndParentheses() {
		Element root = new Element("results", null);
		// 2*3 and 4/2 bind first: 1+6-2 = 5.
		assertEquals(5.0, solve("1+2*3-4/2", root), 1e-12);
		// Left to right: (10-4)-3 = 3, not 10-(4-3) = 9.
		assertEquals(3.0, solve("10-4-3", root), 1e-12);
		// Left to right: (8/2)*3 = 12, not 8/6.
		assertEquals(12.0, solve("8/2*3", root), 1e-12);
		assertEquals(9.0, solve("(1+2)*(4-1)", root), 1e-12);
		assertEquals(3.0, solve("-2+5", root), 1e-12);
		assertEquals(1.0, solve("1E-2*100", root), 1e-12);
		assertEquals(16.0, solve("pow(2,3)+sqrt(16)*abs(-2)", root), 1e-12);
		assertEquals(10.0, solve("pow(1+1,(2+1))+2", root), 1e-12);
	}

	@Test
	public void variablesAndCorrelationsComeFromTheFile() throws Exception {
		Element root = new XMLParser().parserXMLFile(FrameTestBase.resource("run1.xml"));
		alias("density", root.getFirstChildByName("density"));
		alias("total", root.getFirstDescendentByName("total"));
		alias("U", root.getFirstChildByName("U"));
		alias("SpinCorr[1,0]", root.getFirstChildByName("SpinCorr").getChildren().get(1));
		assertEquals(1.962, solve("2*density", root), 1e-12);
		assertEquals(16.5, solve("total+U", root), 1e-12);
		assertEquals(-0.12, solve("SpinCorr[1,0]", root), 1e-12);
		// avgcorr averages all nine SpinCorr entries: one of 0.5, four of -0.12 and four of 0.05.
		assertEquals((0.5 - 4 * 0.12 + 4 * 0.05) / 9, solve("avgcorr(SpinCorr)", root), 1e-12);
	}
}
