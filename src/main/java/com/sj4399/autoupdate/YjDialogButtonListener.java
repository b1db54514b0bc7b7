/*
 * Callback interface, registered through YjUpdateApi, that receives an integer status when a
 * dialog button is clicked.
 */
package com.sj4399.autoupdate;

public abstract interface YjDialogButtonListener
{
  public abstract void onClick(int status);
}
