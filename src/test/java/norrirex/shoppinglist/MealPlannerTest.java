package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the meal planner a day is chosen on the calendar, a menu is added to it and a recipe to
 * the menu; the day is kept in its file and marked on the calendar, it exports as text and HTML,
 * and its recipes' ingredients go to the shopping list.
 */
public class MealPlannerTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
	}

	@Test
	public void planADayExportItAndShopForIt() throws Exception {
		Recipe pie = RecipeTestData.addRecipe(Cookbook.createCookbook(template), "Apple pie");
		MenuPlannerPanel planner = new MenuPlannerPanel(template);
		Calendar date = new GregorianCalendar(2026, Calendar.MARCH, 14);
		planner.getCalendar().selectDate(date);
		assertEquals("20260314", planner.getDay().getDateKey());
		planner.addRecipe(planner.addMenu("Lunch"), pie);

		assertTrue(new File(AppDirs.menuRoot, "2026/20260314.scb").exists());
		assertEquals("Lunch", planner.getCalendar().getEntry("20260314").getText());
		assertNull(planner.getCalendar().getEntry("20260315"));
		MenuDay again = new MenuDay(template, date);
		assertEquals(1, again.size());
		Category lunch = (Category) again.get(0);
		assertEquals("Lunch", lunch.getName());
		assertEquals("Apple pie", ((Recipe) lunch.get(0)).getTitle());

		String text = new TextExporter(again, 70, false, false).getText();
		assertTrue(text, text.contains(again.toString() + "\r\n\r\nLUNCH\r\n\r\nApple pie, 4 persons"));
		String html = new HtmlMenuPage(again).toHtml();
		assertTrue(html, html.contains("<h2 class='menu-date'>" + again + "</h2>"));
		assertTrue(html, html.contains("<li>Lunch\r\n<ul style='list-style:none;'>\r\n<li>\r\n<ul style='list-style:none;'>\r\n<li>Apple pie</li>"));

		planner.addIngredients();
		assertEquals("flour", template.getAdditionalItemList().getItem(1).getName());
	}

	@Test
	public void aMenuForTwoGoesToTheListAndExportsForTwo() throws Exception {
		Recipe pie = RecipeTestData.addRecipe(Cookbook.createCookbook(template), "Plum pie");
		MenuPlannerPanel planner = new MenuPlannerPanel(template);
		planner.getCalendar().selectDate(new GregorianCalendar(2026, Calendar.APRIL, 2));
		ShoppingList.setProperty("defaultNbPersonsMenu", "2");
		planner.addRecipe(planner.addMenu("Dinner"), pie);
		ShoppingList.setProperty("defaultNbPersonsMenu", "4");
		assertTrue(new TextExporter(planner.getDay(), 70, false, false).getText().contains("Plum pie, 2 persons"));
		// the day read again from its file
		planner.refresh();
		planner.addIngredients();
		assertTrue(template.getAdditionalItemList().getItem(1).getQuantities().contains("1 cup"));
	}
}
