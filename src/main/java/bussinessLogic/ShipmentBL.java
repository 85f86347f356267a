package bussinessLogic;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import modelClasses.Shipment;

import utils.DBHelper;
import utils.Utils;

/**
 * The shipments table: the shipping documents each driver carries and when.
 */
public class ShipmentBL {

    /**
     * The driver's shipments carried at some time from one epoch second to another, by start time
     * in the given order ("ASC" or "DESC").
     */
    public static List<Shipment> GetShipmentsForADay(int driverId, String order, long from, long to) {
        List<Shipment> shipments = new ArrayList<>();
        String sql = "SELECT * FROM shipments WHERE hosDriverId = ? AND startTimestamp <= ? AND (endTimestamp = 0 OR endTimestamp >= ?) "
                + "ORDER BY startTimestamp " + ("DESC".equalsIgnoreCase(order) ? "DESC" : "ASC");
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase().rawQuery(sql,
                new String[]{String.valueOf(driverId), String.valueOf(to), String.valueOf(from)})) {
            while (cursor.moveToNext()) {
                Shipment shipment = new Shipment();
                shipment.ConvertToEntity(cursor);
                shipments.add(shipment);
            }
        } catch (Exception e) {
            Utils.CreateLogFile("ShipmentBL.GetShipmentsForADay: " + e.getMessage());
        }
        return shipments;
    }

    /**
     * Those of the shipments carried at the timestamp (epoch seconds), in the list's order.
     */
    public static List<Shipment> GetShipmentsForEvent(List<Shipment> shipments, long timestamp) {
        List<Shipment> result = new ArrayList<>();
        for (Shipment shipment : shipments) {
            if (shipment.getStartTimestamp() <= timestamp && (shipment.getEndTimestamp() == 0 || shipment.getEndTimestamp() >= timestamp)) {
                result.add(shipment);
            }
        }
        return result;
    }
}
