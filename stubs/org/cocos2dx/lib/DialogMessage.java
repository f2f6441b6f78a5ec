// Stand-in for org.cocos2dx.lib.DialogMessage of the cocos2d-x engine fork (native, served by no
// registry): the message box (title and text) the engine asks the host to show. Nothing reads it
// back here (Cocos2dxSO passes on only the message code).
package org.cocos2dx.lib;

public class DialogMessage {

	public DialogMessage(String title, String message) {
	}
}
