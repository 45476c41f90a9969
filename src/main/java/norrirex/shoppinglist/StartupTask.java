/*
 * Startup steps run in order when run() is called. Unregistered users get a status message with
 * the trial days left. Then the cookbook index manager is installed, the background thread and
 * startup service are started, and the task waits for the main window. After that, sync starts,
 * the welcome recipe is selected and the tips window may be shown. An exception stops all
 * remaining steps and is only printed.
 */
package norrirex.shoppinglist;

import norrirex.shoppinglist.index.CookbookIndexManager;

final class StartupTask implements Runnable{

   public void run(){
      try{
         if(!ShoppingList.isRegistered()){
            ShoppingList.showStatusMessage(AppInstaller.getLocalizedString("nbDayTrialRemainingMss1") + String.valueOf(RegistrationChecker.getTrialDaysLeft()) + AppInstaller.getLocalizedString("nbDayTrialRemainingMss2"), 60000);
         }

         ShoppingList.setIndexManager(new CookbookIndexManager());
         ShoppingList.getBackgroundThread().start();
         ShoppingList.getStartupService().launch();
         ShoppingList.waitForMainWindow();
         // with a sync account, what changes from now on is tracked for the next sync
         ShoppingList.getSyncManager().startSync();
         ShoppingList.getMainPane().getRecipePane().getListView().selectWelcomeRecipe();
         if(ShoppingList.getProperty("displayTipAtStart").equals("true")){
            ShoppingList.waitForMainWindow();
            ShoppingList.getMainPane().getHelpMenu().showTipsWindow();
         }
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }
  }
}
