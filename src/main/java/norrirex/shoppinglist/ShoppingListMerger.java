package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.MutableTreeNode;

/**
 *******************************************************************************
 * Compares aisle lists by the ids of their categories and items and merges the
 * changes of one list into another. Conflicting edits of the same category or
 * item are shown to the user, who picks which version to keep.
 *
 */
public class ShoppingListMerger
{
   /**
    * Returns the highest category id in a list.
    */
   public static int maxCategoryId(Template list)
   {
      // Starting at 0 means an empty list, or one whose ids are all 0 or below, returns 0.
      int max = 0;

      // Only the first getChildCount() - getReservedCount() children are scanned, so reserved
      // children at the end never count as categories.
      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);

         if (category.getId() > max)
            max = category.getId();
      }

      return max;
   }

   /**
    * Returns the highest item id in a list.
    */
   public static int maxItemId(Template list)
   {
      int max = 0;

      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);
         // Reserved children at the end of each category are skipped in the same way as the list's
         // own.
         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);

            if (item.getId() > max)
               max = item.getId();
         }
      }

      return max;
   }

   /**
    * Tests if two categories are in the same position in the same lists. Does
    * not compare their contents. 
    */
   public static boolean categoriesMatch(CategoryNode category, Template templateCopy, 
      CategoryNode category2, Template template)
   {
      // Each call looks past one category for the next category that both lists share. next1 comes
      // from templateCopy and next2 from template, so equal ids mean both have the same shared
      // successor.
      CategoryNode next1 = findNextCategoryMatch(templateCopy, category2, template);
      CategoryNode next2 = findNextCategoryMatch(template, category, templateCopy);

      // If both are already at the end of their respective lists
      if (next1 == null && next2 == null)
         return true;

      // If both are at the same place in their respective lists
      if (next1 != null && next2 != null && next1.getId() == next2.getId())
         return true;
      
      return false;
   }
   
   /**
    * Tests if two items are in the same position in the same lists. Does not compare
    * their contents. 
    */
   public static boolean itemsMatch(ShoppingItem2 item, Template templateCopy, 
      ShoppingItem2 item2, Template template)
   {
      // The position test is relative to the category, so items under different category ids never
      // match, whatever their neighbours are.
      CategoryNode category1 = (CategoryNode)item.getParent();
      CategoryNode category2 = (CategoryNode)item2.getParent();

      // Both items must belong to categories with the same id
      if (category1.getId() != category2.getId())
         return false;

      // If neither item has a shared follower, both are last among the items the two categories
      // share, and they count as matching.
      ShoppingItem2 next1 = findNextItemMatch(templateCopy, item2, template);
      ShoppingItem2 next2 = findNextItemMatch(template, item, templateCopy);

      // If both are already at the end of their respective categories
      if (next1 == null && next2 == null)
         return true;

      // If both are at the same place in their respective categories
      if (next1 != null && next2 != null && next1.getId() == next2.getId())
         return true;
      
      return false;
   }

   /**
    * Finds the first category following the given category in the template list
    * that has a category with the same id in the given list, and returns that
    * category of the given list.
    */
   public static CategoryNode findNextCategoryMatch(Template list, CategoryNode category, 
      Template template)
   {
      // TreeNode.getIndex gives -1 for a node that is not a child of template, so the scan then
      // starts at the first child.
      int index = template.getIndex(category) + 1;
      
      // This scan covers all children, reserved ones included. Only CopyableTreeNode instances are
      // left out.
      while (index < template.getChildCount())
      {
         CategoryNode next = (CategoryNode)template.getChildAt(index);

         if (!(next instanceof CopyableTreeNode))
         {
            CategoryNode match = list.findCategoryById(next.getId());
   
            if (match != null)
               return match;
         }

         index++;
      }
      
      return null;
   }
   
   /**
    * Finds the first item following the given item in its category that has an item
    * with the same id in the matching category of the given list, and returns that
    * item of the given list.
    */
   public static ShoppingItem2 findNextItemMatch(Template list, ShoppingItem2 item, 
      Template template)
   {
      CategoryNode category = (CategoryNode)item.getParent();
      // With no category of the same id in list, no item there can count as the follower.
      CategoryNode match = list.findCategoryById(category.getId());
      
      if (match == null)
         return null;

      // Look for a following item whose match is in the matching category
      int index = category.getIndex(item) + 1;
      
      while (index < category.getChildCount())
      {
         ShoppingItem2 next = (ShoppingItem2)category.getChildAt(index);

         // IngredientTreeNode children are passed over and never serve as a follower.
         if (!(next instanceof IngredientTreeNode))
         {
            ShoppingItem2 match2 = list.findItemById(next.getId());
   
            // An item with the right id is only accepted if it sits in the matching category. An
            // item with that id in another category does not count.
            if (match2 != null && match2.getParent() == match)
               return match2;
         }

         index++;
      }
      
      return null;
   }
   
   /**
    * Appends a category to the end of a list
    */
   public static void appendCategory(CategoryNode category, Template list)
   {
      // Inserting at count minus reserved keeps the reserved children last.
      list.insert(category, list.getChildCount() - list.countAdditionalLists());
   }
   
   /**
    * Appends an item to the end of a category
    */
   public static void appendItem(ShoppingItem2 item, CategoryNode category)
   {
      category.insert(item, category.getChildCount() - category.getReservedCount());
   }
   
   /**
    * Moves a category of the given list to the position that category2 has in list2:
    * in front of the next category both lists share, or to the end of the list.
    * Returns true if the category was moved.
    */
   public static boolean moveCategory(CategoryNode category, Template list, 
      CategoryNode category2, Template list2)
   {
      // This stays false when category2 and category both lack a shared follower. Then category is
      // already after every shared category and is left where it is.
      boolean changed = false;
      
      // Look for the category that follows category2 in list2
      CategoryNode next = findNextCategoryMatch(list, category2, list2);
      
      if (next != null)
      {
         changed = true;
         // The removal comes first, so getIndex(next) is read on the list without category.
         // Example: category at 0 and next at 3 gives index 2 after removal, which puts category
         // directly before next.
         list.remove(category);
         list.insert(category, list.getIndex(next));
      }
      else
      {
         // Otherwise move it to the end if a shared category follows it in this list
         next = findNextCategoryMatch(list2, category, list);
         
         if (next != null)
         {
            // Move category to the end
            changed = true;
            list.remove(category);
            appendCategory(category, list);
         }
      }
         
      return changed;
   }

   /**
    * Moves an item into the category of the given list that matches the category of
    * item2, at the position item2 has in list2, or to the end of that category.
    * Returns true if the item was moved.
    */
   public static boolean moveItem(ShoppingItem2 item, Template list, 
      ShoppingItem2 item2, Template list2)
   {
      boolean changed = false;
      
      // Find the category matching that of item2
      CategoryNode cat2 = (CategoryNode)item2.getParent();
      // If list lacks a category with item2's category id, the item is not moved and false is
      // returned.
      CategoryNode category = list.findCategoryById(cat2.getId());

      if (category != null)
      {
         // Look for the item that follows item2 in list2
         ShoppingItem2 origSibling = findNextItemMatch(list, item2, list2);
         
         if (origSibling != null)
         {
            changed = true;
            ((CategoryNode)item.getParent()).remove(item);
            // The index is read after the removal, so the item lands directly before origSibling.
            category.insert(item, category.getIndex(origSibling));
         }
         else
         {
            // Otherwise move it to the end if a shared item follows it in this list
            origSibling = findNextItemMatch(list2, item, list);
            
            if (origSibling != null)
            {
               // Move item to the end of the category
               changed = true;
               ((CategoryNode)item.getParent()).remove(item);
               // The item ends up last in category, even when that is not the category it was
               // removed from.
               appendItem(item, category);
            }
         }
      }

      return changed;
   }
   
   /**
    * Copies an item into a new instance, appends the new item to its category of the
    * same id, and returns the new item
    */
   public static ShoppingItem2 copyItem(ShoppingItem2 item, Template list, Template list2)
   {
      CategoryNode category = (CategoryNode)item.getParent();
      CategoryNode category2 = list2.findCategoryById(category.getId());
      
      // The category is created first when it is missing, so the copied item always has a parent
      // in list2.
      if (category2 == null)
         category2 = copyCategory(category, list, list2);

      ShoppingItem2 itemCopy = (ShoppingItem2)item.clone();
      
      // The clone is appended before moveItem runs. If moveItem finds nothing to move against, the
      // copy stays at the end of the category.
      appendItem(itemCopy, category2);

      // Sort added item to same position as template
      moveItem(itemCopy, list2, item, list);
      
      return itemCopy;
   }
   
   /**
    * Copies a category into a new instance, appends the new category to the other
    * list, and returns the new category
    */
   public static CategoryNode copyCategory(CategoryNode category, Template list, Template list2)
   {
      CategoryNode categoryCopy = (CategoryNode)category.clone();

      // The clone goes to the end first. moveCategory then places it before the next category both
      // lists share, when there is one.
      appendCategory(categoryCopy, list2);
      
      // Sort added category to same position as template
      moveCategory(categoryCopy, list2, category, list);
      
      return categoryCopy;
   }

   /**
    * Returns a vector of all the items in list1 that have a different parent category
    * than the corresponding items in list2.
    */
   public static Vector findMovedItems(Template list1, Template list2)
   {
      Vector movedItems = new Vector();
      
      // Get a table of all the items in list2
      Hashtable server = indexItemsById(list2);
  
      // Items are paired by id across the two lists. Only their parent category ids are compared,
      // not their positions.
      for (int i = 0; i < list1.getChildCount() - list1.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list1.getChildAt(i);

         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);          
            // The keys are Integer ids, so items of list1 whose id is absent from list2 get null
            // here and are skipped.
            ShoppingItem2 item2 = (ShoppingItem2)server.get(new Integer(item.getId()));
            
            // If item is new, it won't exist in the other list
            if (item2 != null)
            {
               // If category has changed, add this item to the list of items to move
               if (((CategoryNode)item2.getParent()).getId() != category.getId())
                  movedItems.add(item);
            }
         }
      }
      
      return movedItems;
   }
   
   /**
    * Finds all the categories and items in a list that have a different relative position 
    * than they had in the template list. The relative position is given by which item 
    * follows this one. 
    */
   public static Vector findChangedPositions(Template list, Template listServer)
   {
      Vector changedPositions = new Vector();
      
      // Get a table of all the items in the template list
      Hashtable server = indexItemsById(listServer);
  
      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);

         // Items are checked even when their category is new, since an item may have come from an
         // existing category.
         CategoryNode templateMatch = listServer.findCategoryById(category.getId());

         // If category is new, it won't exist in the template list. 
         if (templateMatch != null)
         {
            // Only the category's position is tested here, not its contents.
            if (!categoriesMatch(category, list, templateMatch, listServer))
               changedPositions.add(category);
         }
         
         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);          
            ShoppingItem2 item2 = (ShoppingItem2)server.get(new Integer(item.getId()));
            
            // If item is new, it won't exist in the template list
            if (item2 != null)
            {
               // itemsMatch also fails when the item's category id differs from the template's.
               if (!itemsMatch(item, list, item2, listServer))               
                  changedPositions.add(item);
            }
         }
      }
      
      return changedPositions;
   }
   
   /**
    * Finds all the categories and items in listServer that have no match in list.
    */
   public static Vector findAddedNodes(Template list, Template listServer)
   {
      Vector notFound = new Vector();
      
      // Get a table of all the items in the list
      Hashtable localItems = indexItemsById(list);
  
      // Search for categories and items that are in the server list but not in the local 
      // list
      for (int i = 0; i < listServer.getChildCount() - listServer.countAdditionalLists(); i++)
      {
         CategoryNode categoryServer = (CategoryNode)listServer.getChildAt(i);

         CategoryNode category2 = list.findCategoryById(categoryServer.getId());

         // A missing category is reported, and its items are still checked one by one below.
         if (category2 == null)
            notFound.add(categoryServer);
         
         for (int j = 0; j < categoryServer.getChildCount() - categoryServer.getReservedCount(); j++)
         {
            ShoppingItem2 itemServer = (ShoppingItem2)categoryServer.getChildAt(j);
            // Items are looked up by id anywhere in list. An item that sits under another category
            // there is not reported.
            ShoppingItem2 itemLocal = (ShoppingItem2)localItems.get(new Integer(itemServer.getId()));
            
            if (itemLocal == null)
               notFound.add(itemServer);
         }
      }
      
      return notFound;
   }
   
   /**
    * Finds all the categories and items in list that have no match in listServer.
    */
   public static Vector findRemovedNodes(Template list, Template listServer)
   {
      // Reversing the parameters is the same as looking for items in the local list that
      // are not on the server
      return findAddedNodes(listServer, list);
   }

   /**
    * Finds all the categories and items in list that are different from their
    * matches in listServer. The matching is done by id only.
    */
   public static Vector findModifiedNodes(Template list, Template listServer)
   {
      Vector modifiedNodes = new Vector();
      
      // Get a table of all the items in the template list
      Hashtable server = indexItemsById(listServer);
  
      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);

         CategoryNode templateMatch = listServer.findCategoryById(category.getId());

         // If category is new, it won't exist in the template list. 
         if (templateMatch != null)
         {
            // If category has changed, add it to the list of modified items
            if (!category.equals(templateMatch))               
               modifiedNodes.add(category);
         }
         
         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);          
            ShoppingItem2 item2 = (ShoppingItem2)server.get(new Integer(item.getId()));
            
            // If item is new, it won't exist in the template list
            if (item2 != null)
            {
               // If the item has changed, add it to the list of modified items
               if (!itemsEquivalent(item, item2))               
                  modifiedNodes.add(item);
            }
         }
      }
      
      return modifiedNodes;
   }
   
   /**
    * Tests if two shopping lists are the same: the lists, their categories in order
    * and their items in order must be equal.
    */
   public static boolean treesEqual(Template list1, Template list2)
   {
      boolean identical = true;
 
      // The category counts are compared before any index is read, so getChildAt(i) on list2 stays
      // within its categories.
      if (list1.equals(list2) && 
         list1.getChildCount() - list1.countAdditionalLists() == 
         list2.getChildCount() - list2.countAdditionalLists())
      {
         // Make sure all the children are the same
         for (int i = 0; i < list1.getChildCount() - 
            list1.countAdditionalLists() && identical; i++)
         {
            CategoryNode category1 = (CategoryNode)list1.getChildAt(i);
            CategoryNode category2 = (CategoryNode)list2.getChildAt(i);

            // Both the categories and their item counts must agree before any item is compared
            // index by index.
            if (category1.equals(category2) && 
               category1.getChildCount() - category1.getReservedCount() == 
               category2.getChildCount() - category2.getReservedCount())
            {
               for (int j = 0; j < category1.getChildCount() - 
                  category1.getReservedCount() && identical; j++)
               {
                  ShoppingItem2 item1 = (ShoppingItem2)category1.getChildAt(j);
                  ShoppingItem2 item2 = (ShoppingItem2)category2.getChildAt(j);

                  if (!itemsEquivalent(item1, item2))
                     identical = false;
               }
            }
            else
               identical = false;
         }
      }
      else 
         identical = false;
      
      return identical;
   }
      
   /**
    * Replaces the given raw or cooked name with a different name in all items of
    * the given list.
    */
   public static boolean replaceItemText(Template list, String name, String renamed)
   {
      boolean changed = false;

      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);
            
         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);

            // The raw and cooked names are tested separately with case-sensitive equals, so one
            // item can have both renamed.
            if (item.getRawName().equals(name))
            {
               item.setRawName(renamed);
               changed = true;
            }
            
            if (item.getCookedName().equals(name))
            {
               item.setCookedName(renamed);
               changed = true;
            }
         }
      }
      
      return changed;
   }
   
   /**
    * Compares the two items field by field
    */
   public static boolean itemsEquivalent(ShoppingItem2 item, ShoppingItem2 item2)
   {      
      // The name is only compared when item.isValidId() is false. The cost quantity and unit are
      // only compared when the (equal) costs are "". Two non-blank raw names, or two non-blank
      // cooked names, count as the same even when they differ.
      if (item.getId() == item2.getId() && 
         (item.isValidId() || item.getName().equals(item2.getName())) &&
         item.getSynonyms().equals(item2.getSynonyms()) &&
         item.getComment().equals(item2.getComment()) &&
         item.isExtra() == item2.isExtra() &&
         item.getCost().equals(item2.getCost()) &&
         (item.getCost().equals("") || 
            item.getCostQuantity().equals(item2.getCostQuantity()) &&
            item.getCostUnit().equals(item2.getCostUnit()) 
         ) &&
         (!ShoppingList.isBlank(item.getRawName()) &&
            !ShoppingList.isBlank(item2.getRawName()) || 
            item.getRawName().equals(item2.getRawName())
         ) &&
         (!ShoppingList.isBlank(item.getCookedName()) &&
            !ShoppingList.isBlank(item2.getCookedName()) || 
            item.getCookedName().equals(item2.getCookedName())
         )
      )
         return true;
      else
         return false;
   }

   /**
    * Creates a table that maps item ids to their AislePointer instances for the given list
    */
   public static Hashtable indexItemsById(Template list)
   {
      Hashtable items = new Hashtable();
      
      for (int i = 0; i < list.getChildCount() - list.countAdditionalLists(); i++)
      {
         CategoryNode category = (CategoryNode)list.getChildAt(i);

         for (int j = 0; j < category.getChildCount() - category.getReservedCount(); j++)
         {
            ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);
            
            // With duplicate ids, Hashtable.put keeps the last item in tree order.
            items.put(new Integer(item.getId()), item);
         }
      }

      return items;
   }
   
   /**
    * Merges the changes made in server since baseTemplate into localList. Nodes
    * changed in both lists in different ways are shown to the user in a dialog.
    * Id conflicts between newly created nodes are resolved by giving the node from
    * server a new id; the old and new ids are added to categoryIdChanges and
    * itemIdChanges.
    *
    * @param cloudVersion Version name shown in the conflict dialog; if null or empty,
    *    a generic label is shown
    * @return True if changes were made; false otherwise
    * @throws Exception If the user cancels the synchronization
    */
   /**
    * updateShoppingList for the sync of the main template: the user's cancel of the conflict
    * dialog ends the sync as an IOException.
    */
   public static boolean synchronize(Template localList, Template server, Template baseTemplate,
      Vector categoryIdChanges, Vector itemIdChanges, boolean debug, String cloudVersion)
      throws java.io.IOException
   {
      try
      {
         return updateShoppingList(localList, server, baseTemplate, categoryIdChanges,
            itemIdChanges, debug, cloudVersion);
      }
      catch (java.io.IOException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new java.io.IOException(e.getMessage());
      }
   }

   public static boolean updateShoppingList(Template localList, 
      Template server, Template baseTemplate, Vector categoryIdChanges, 
      Vector itemIdChanges, boolean debug, String cloudVersion)
      throws Exception
   {
      if (debug)
         System.out.println("updateShoppingList -> Merging templates, locale " + 
            localList.getLocale() + ".");

      // Get the highest item id and highest category id in use
      int maxItemId = maxItemId(localList);
      // The highest ids are taken from both lists and from the stored settings. New ids handed out
      // below therefore exceed every id in use and every id recorded before.
      int tmpMax = maxItemId(server);
      
      if (tmpMax > maxItemId)
         maxItemId = tmpMax;

      // Integer.parseInt throws NumberFormatException if the setting is missing or not a decimal
      // int.
      tmpMax = Integer.parseInt(ShoppingList.getProperty("maxItemId"));
      
      if (tmpMax > maxItemId)
         maxItemId = tmpMax;
      
      int maxCategoryId = maxCategoryId(localList);
      tmpMax = maxCategoryId(server);
      
      if (tmpMax > maxCategoryId)
         maxCategoryId = tmpMax;
      
      tmpMax = Integer.parseInt(ShoppingList.getProperty("maxItemListId"));

      if (tmpMax > maxCategoryId)
         maxCategoryId = tmpMax;

      // Index all the items in both lists by id
      Hashtable localItems = indexItemsById(localList);
      // localItems holds localList as it is before any change. Later passes use findItemById, so
      // they also see nodes added during the merge.
      Hashtable baseItems = indexItemsById(baseTemplate);

      // Conflicting nodes of both lists, shown in a dialog after the additions
      Vector localConflictNodes = new Vector();
      // These two vectors stay parallel. Index i of each holds the local and the server version of
      // the same node, and the dialog and the answer handling rely on that.
      Vector serverConflictNodes = new Vector();

      boolean changed = false;

      // Take over nodes modified in server unless localList has conflicting
      // changes. In that case, a dialog is created later to compare the two
      // modified nodes
      Vector nodes = findModifiedNodes(server, baseTemplate);
      
      // Each node changed on the server since the base is handled by one rule. It is re-added if
      // it is gone locally. It is taken over if the local node still equals the base. It becomes a
      // conflict only if the local node changed too and differs from the server's node.
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         if (node instanceof CategoryNode)
         {
            CategoryNode category = (CategoryNode)node;
            CategoryNode localCategory = localList.findCategoryById(category.getId());

            // Add modified categories that are missing from localList
            if (localCategory == null)
            {
               copyCategory(category, server, localList);
               
               changed = true;

               if (debug) System.out.println("updateShoppingList -> Adding modified " +
                  "category " + category.getName() + " that was deleted from the " + 
                  "server.");
            }
            else
            {
               CategoryNode baseCategory = baseTemplate.findCategoryById(category.getId());
               
               // A local node that changed in exactly the same way as the server's node is neither
               // replaced nor reported.
               if (baseCategory == null || !baseCategory.equals(localCategory))
               {
                  // If the category in localList is also modified in a different way,
                  // then it's a conflict that should go in a dialog
                  if (!localCategory.equals(category))
                  {
                     localConflictNodes.add(localCategory);
                     serverConflictNodes.add(category);
                  }
               }
               else
               {
                  // Replace the category--it hasn't changed in localList since the base
                  // list
                  localCategory.setUserObject(category);
                  
                  changed = true;

                  if (debug) System.out.println("updateShoppingList -> Updating " +
                     "modified category " + category.getName() + ".");
               }
            }
         }
         else if (node instanceof ShoppingItem2)
         {
            ShoppingItem2 item = (ShoppingItem2)node;
            ShoppingItem2 localItem = (ShoppingItem2)
               localItems.get(new Integer(item.getId())); 

            // Add modified items that are missing from localList
            if (localItem == null)
            {
               copyItem(item, server, localList);

               changed = true;

               if (debug) System.out.println("updateShoppingList -> Adding modified " +
                  "item " + item.getName() + " that was deleted from the server.");
            }
            else
            {
               ShoppingItem2 baseItem = (ShoppingItem2)baseItems.get(new Integer(item.getId()));
               
               if (baseItem == null || !itemsEquivalent(baseItem, localItem))
               {
                  // If the item in localList is also modified in a different way,
                  // then it's a conflict that should go in a dialog
                  if (!itemsEquivalent(localItem, item))
                  {
                     localConflictNodes.add(localItem);
                     serverConflictNodes.add(item);
                  }
               }
               else
               {
                  // Replace the item--it hasn't changed in localList since the base
                  // list
                  localItem.setUserObject(item);
                  
                  changed = true;

                  if (debug) System.out.println("updateShoppingList -> Updating " +
                     "modified item " + item.getName() + ".");
               }
            }
         }
      }

      // Add nodes of server that are not in the base list
      nodes = findRemovedNodes(server, baseTemplate);
      
      // Handle created categories before created items, because items may need
      // the categories
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         // nodes now holds the categories and items of server that baseTemplate lacks, that is,
         // those created on the server.
         if (node instanceof CategoryNode)
         {
            CategoryNode category = (CategoryNode)node;
            CategoryNode localCategory = localList.findCategoryById(category.getId());

            // Add categories that are missing from localList
            if (localCategory == null)
            {
               copyCategory(category, server, localList);
               
               changed = true;

               if (debug) System.out.println("updateShoppingList -> Adding created " +
                  "category " + category.getName() + ".");
            }
            else if (!localCategory.getName().equals(category.getName()))
            {
               // If there's an id conflict, assign a new id to the created category and 
               // copy it over
               maxCategoryId++;
               // Each pair is {old id, new id}. Example: a highest category id of 41 gives the
               // first renumbered category 42, recorded as {old, 42}.
               categoryIdChanges.add(new int[] {category.getId(), maxCategoryId});

               // This changes the id on server's own node before it is copied, so the copy carries
               // the new id.
               category.setId(maxCategoryId);
               
               copyCategory(category, server, localList);

               changed = true;

               if (debug) System.out.println("updateShoppingList -> Conflict between " +
                  "locally created category " + category.getName() + 
                  "and new server category " + localCategory.getName() + 
                  ". Assigning new id to local category and adding it.");
            }
         }
      }
            
      // Categories were renumbered in place in the first pass. Items of such a category therefore
      // find the copied category in localList by its new id.
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         if (node instanceof ShoppingItem2)
         {
            ShoppingItem2 item = (ShoppingItem2)node;
            ShoppingItem2 localItem = localList.findItemById(item.getId());

            // Add items that are missing from localList
            if (localItem == null)
            {
               copyItem(item, server, localList);
               
               changed = true;

               if (debug) System.out.println("updateShoppingList -> Adding created " +
                  "item " + item.getName() + ".");
            }
            else if (!localItem.getName().equals(item.getName()))
            {
               // If there's an id conflict, assign a new id to the created item and 
               // copy it over
               maxItemId++;
               itemIdChanges.add(new int[] {item.getId(), maxItemId});
               
               item.setId(maxItemId);
               
               copyItem(item, server, localList);

               changed = true;

               if (debug) System.out.println("updateShoppingList -> Conflict between " +
                  "locally created item " + item.getName() + " and new server item " + 
                  localItem.getName() + ". " +
                  "Assigning new id to local item and adding it.");
            }
            else if (!itemsEquivalent(localItem, item))
            {
               // Same item with different contents is a conflict
               localConflictNodes.add(localItem);
               serverConflictNodes.add(item);
            }
         }
      }

      if (localConflictNodes.size() > 0)
      {
         // One dialog covers every conflict from both the modified and the created nodes.
         int answer = askConflictResolution(localConflictNodes, 
            serverConflictNodes, cloudVersion);
      
         // Answer 0, the first option, leaves the local nodes as they are. Answer 1 gives each
         // local node its server counterpart. Answer 2, or -1 when the dialog is closed, throws.
         if (answer != 0)
         {
            if (answer == 1)
            {
               // Throwing below leaves the changes already made to localList in place and skips
               // saving the highest ids.
               for (int i = 0; i < localConflictNodes.size(); i++)
               {
                  MutableTreeNode localNode = (MutableTreeNode)localConflictNodes.get(i);
                  MutableTreeNode serverNode = (MutableTreeNode)serverConflictNodes.get(i);
                  localNode.setUserObject(serverNode);
               }
               
               // The conflicting nodes of localList now hold the other versions
               changed = true;
            }
            else
               // Any other answer cancels the synchronization
               throw new Exception("Synchronization cancelled by the user");
         }
      }

      // Items of server whose category differs from the base list are moved to the
      // end of that category in localList, if their position there is unchanged
      Vector changedItems = findMovedItems(server, baseTemplate);
      
      // An item takes its new server category only if its local position still matches the base
      // list, so a local move of the same item is kept.
      for (Enumeration it = changedItems.elements(); it.hasMoreElements();)
      {
         ShoppingItem2 movedItem = (ShoppingItem2)it.nextElement();
         CategoryNode serverCategory = (CategoryNode)movedItem.getParent();
         
         ShoppingItem2 item = localList.findItemById(movedItem.getId());

         if (item != null)
         {
            ShoppingItem2 baseTemplateMatch = baseTemplate.findItemById(movedItem.getId());

            // Only move it if its position in localList matches the base list
            if (baseTemplateMatch != null && itemsMatch(item, localList, baseTemplateMatch, 
               baseTemplate))
            {
               // Find the new category in localList
               CategoryNode localCategory = localList.findCategoryById(serverCategory.getId());
               
               // If that category is absent from localList, the item stays where it is.
               if (localCategory != null)
               {
                  // Move item to that category
                  ((CategoryNode)item.getParent()).remove(item);
                  appendItem(item, localCategory);
                  
                  changed = true;

                  if (debug) System.out.println("updateShoppingList -> Moved changed-category " +
                     "item " + item.getName() + " to the end of category " + 
                     localCategory.getName() + ".");
               }
            }
         }
      }

      // Find categories and items that have moved position (in relation to the categories and
      // items surrounding them) in server and change localList to match, unless they
      // have also moved there.
      nodes = findChangedPositions(server, baseTemplate);
      
      // Categories and items move to their server position only if their local position still
      // equals the base position.
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         if (node instanceof CategoryNode)
         {
            CategoryNode category = (CategoryNode)node;
            CategoryNode localCategory = localList.findCategoryById(category.getId());
            
            if (localCategory != null)
            {
               CategoryNode baseTemplateMatch = baseTemplate.findCategoryById(category.getId());
               
               if (baseTemplateMatch != null && categoriesMatch(localCategory, localList, 
                  baseTemplateMatch, baseTemplate))
               {
                  moveCategory(localCategory, localList, category, server);
                  
                  changed = true;

                  if (debug) System.out.println("updateShoppingList -> Moved category " + 
                     localCategory.getName() + ".");
               }
            }
         }         
         else if (node instanceof ShoppingItem2)
         {
            ShoppingItem2 item = (ShoppingItem2)node;
            ShoppingItem2 localItem = localList.findItemById(item.getId());

            if (localItem != null)
            {
               // Move the item if its position in localList matches the base list or
               // its category was changed above
               ShoppingItem2 baseTemplateMatch = baseTemplate.findItemById(item.getId());

               // changedItems holds server nodes, the same kind as item. contains therefore finds
               // items moved to another category above, whose local position no longer matches the
               // base list.
               if (baseTemplateMatch != null && (itemsMatch(localItem, localList, baseTemplateMatch, 
                  baseTemplate) || changedItems.contains(item)))
               {
                  moveItem(localItem, localList, item, server);
                  
                  changed = true;

                  if (debug) System.out.println("updateShoppingList -> Moved item " +
                     localItem.getName() + ".");
               }
            }
         }
      }
            
      // Delete nodes of the base list that are no longer in server
      
      // Delete items first
      nodes = findAddedNodes(server, baseTemplate);
      
      // nodes now holds the base nodes that server lacks, which are deleted on the server. Items
      // go first, so that categories emptied here pass the emptiness test below.
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         if (node instanceof ShoppingItem2)
         {
            ShoppingItem2 missingItem = (ShoppingItem2)node;
            ShoppingItem2 localItem = localList.findItemById(missingItem.getId());
            
            // Remove the item from the local list unless it has been renamed
            if (localItem != null && 
               localItem.getName().equals(missingItem.getName()))
            {
               if (debug) System.out.println("updateShoppingList -> Delete item " + 
                  localItem.getName() + ".");
               
               ((CategoryNode)localItem.getParent()).remove(localItem);
               
               changed = true;
            }
         }
      }
      
      // Delete categories that are empty and not renamed
      for (Enumeration it = nodes.elements(); it.hasMoreElements();)
      {
         Object node = it.nextElement();
         
         if (node instanceof CategoryNode)
         {
            CategoryNode missingCategory = (CategoryNode)node;
            CategoryNode localCategory = localList.findCategoryById(missingCategory.getId());
            
            // A category is only removed if it kept its name and has no items left. Local items
            // under it therefore keep the category alive.
            if (localCategory != null && localCategory.getName().equals(missingCategory.getName()) &&
               localCategory.getChildCount() - localCategory.getReservedCount() == 0)
            {
               if (debug) System.out.println("updateShoppingList -> Delete empty category " + 
                  localCategory.getName() + ".");

               localList.remove(localCategory);

               changed = true;
            }
         }         
      }

      // Save the highest ids
      ShoppingList.setProperty("maxItemId", String.valueOf(maxItemId));
      // The highest ids are saved only when the merge runs to the end.
      ShoppingList.setProperty("maxItemListId", String.valueOf(maxCategoryId));
      ShoppingList.saveProperties();

      return changed;
   }
   
 /**
    * Shows a dialog that lists the conflicting versions of categories and items side
    * by side and lets the user choose which to keep or cancel.
    *
    * @param localConflictNodes Conflicting nodes shown in the left column
    * @param serverConflictNodes Conflicting nodes shown in the right column, in the
    *    same order
    * @param cloudVersion Version name for the left column label; if null or empty,
    *    a generic label is shown
    * @return Index of the chosen option, or -1 if the dialog was closed
    */
   public static int askConflictResolution(Vector localConflictNodes, 
      Vector serverConflictNodes, String cloudVersion)
   {
      StringBuffer localVersion = new StringBuffer();
      StringBuffer serverVersion = new StringBuffer();
      
      for (int i = 0; i < localConflictNodes.size(); i++)
      {
         // Any node that is not an AislePointer is taken to be an AisleNode.
         if (localConflictNodes.get(i) instanceof ShoppingItem2)
         {
            ShoppingItem2 localItem = (ShoppingItem2)localConflictNodes.get(i);
            ShoppingItem2 serverItem = (ShoppingItem2)serverConflictNodes.get(i);

            // The sort name is always shown. The other fields are added only where the two
            // versions differ.
            localVersion.append(localItem.getSortName());
            serverVersion.append(serverItem.getSortName());

            if (!localItem.getNote().equals(serverItem.getNote()))
            {
               localVersion.append(", " + localItem.getNote());
               serverVersion.append(", " + serverItem.getNote());
            }
            
            if (!localItem.getPreferredUnit().equals(serverItem.getPreferredUnit()))
            {
               localVersion.append(", " + localItem.getPreferredUnit());
               serverVersion.append(", " + serverItem.getPreferredUnit());
            }
            
            if (!localItem.getCostQuantity().equals(serverItem.getCostQuantity()) ||
               !localItem.getCostUnit().equals(serverItem.getCostUnit()) ||
               !localItem.getCost().equals(serverItem.getCost()))
            {
               localVersion.append(", " + localItem.getCostQuantity() + ", " + 
                  localItem.getCostUnit() + ", " + localItem.getCost());
               serverVersion.append(", " + serverItem.getCostQuantity() + ", " + 
                  serverItem.getCostUnit() + ", " + serverItem.getCost());
            }
            
            // Each conflict takes one line in each column, so line i of both columns describes the
            // same node.
            localVersion.append("\n");
            serverVersion.append("\n");
         }
         else
         {
            CategoryNode localCategory = (CategoryNode)localConflictNodes.get(i);
            CategoryNode serverCategory = (CategoryNode)serverConflictNodes.get(i);

            localVersion.append(Messages.getString("aisleNamePrompt") + " " + 
               localCategory.getName() + "\n");
            
            serverVersion.append(Messages.getString("aisleNamePrompt") + " " + 
               serverCategory.getName() + "\n");
         }
      }

      String configVersion = localVersion.toString();
      String replacementVersion = serverVersion.toString();

      // Setup left column text
      JTextArea localTextLabel = new WrappedTextArea(configVersion, 290, true); 
      localTextLabel.setRows(20);

      // Setup right column text
      JTextArea replacementTextLabel = new WrappedTextArea(replacementVersion, 290, true); 
      replacementTextLabel.setRows(20);

      // Compose dialog
      GridPanel panel = new GridPanel();
      int row = 0;
      
      // The HTML div with a fixed width makes the JLabel wrap a long message instead of growing
      // wide.
      String description = "<HTML><DIV style=\"width:400px\">" + 
         Messages.getString("conflictItemDBMss");
      panel.addComponent(new JLabel(description), 0, row++, 2, 1, 5, 5, 0.0, 0.0,
         GridBagConstraints.HORIZONTAL);

      String versionLabelText = Messages.getString("serverVersionPrompt");

      // With a null or empty cloudVersion, the plain serverVersionPrompt label is kept.
      if (cloudVersion != null && !cloudVersion.equals(""))
         versionLabelText = FileUtils.replace(
            Messages.getString("computerVersionPrompt"), '$', cloudVersion);
            
      JLabel serverLabel = new JLabel(versionLabelText);
      panel.addComponent(serverLabel, 0, row, 1, 1, 5, 5, 0.0, 0.0,
         GridBagConstraints.HORIZONTAL);  
      JLabel localLabel = new JLabel(Messages.getString("localVersionPrompt"));
      panel.addComponent(localLabel, 1, row++, 1, 1, 5, 5, 0.0, 0.0,
         GridBagConstraints.HORIZONTAL);  

      JScrollPane localList = new JScrollPane(localTextLabel);
      panel.addComponent(localList, 0, row, 1, 1, 5, 5, 1.0, 1.0,
         GridBagConstraints.BOTH);  

      JScrollPane replacementList = new JScrollPane(replacementTextLabel);
      panel.addComponent(replacementList, 1, row++, 1, 1, 5, 5, 1.0, 1.0,
         GridBagConstraints.BOTH);  

      String[] options = new String[] {
         Messages.getString("serverButton"),
         Messages.getString("localButton"),
         Messages.getString("cancelButton")
      };
      
      // Returns 0 to 2 for the option chosen, or JOptionPane.CLOSED_OPTION (-1) when the dialog is
      // closed. The first option is preselected.
      return JOptionPane.showOptionDialog(null, panel, null, JOptionPane.YES_NO_CANCEL_OPTION, 
         JOptionPane.PLAIN_MESSAGE, null, options, Messages.getString("serverButton"));         
   }

}
