/*
 * Item renderer that draws the return staff through GeckoLib with a new StaffModel.
 */
package ru.ixbetor.spiritway.client.render;

import ru.ixbetor.spiritway.item.ReturnStaffItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class StaffRenderer extends GeoItemRenderer<ReturnStaffItem> {

    public StaffRenderer() {
        super(new StaffModel());
    }
}
