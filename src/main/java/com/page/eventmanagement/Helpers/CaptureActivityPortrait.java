/*
 * Reuses the barcode scanner's capture activity under its own class, adding no behavior.
 */
package com.page.eventmanagement.Helpers;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}
