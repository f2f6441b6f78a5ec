/*
 * Holds open and close callbacks whose bodies are empty.
 */
package com.nd.hilauncherdev.menu.home;

public class HomeMenuHelper {
    public void onOpen()
    {
        
    }
    
    public void onClose()
    {
        
    }
    
}
