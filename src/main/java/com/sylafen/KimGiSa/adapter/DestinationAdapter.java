package com.sylafen.KimGiSa.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.PointF;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.view.beehive.BeehiveCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The beehive's cells: the current position in the centre, the ad banners on the first ring, and
 * each saved destination on the ring slot nearest its bearing from the current position, the
 * nearer rings first. Cells checked in edit mode are kept by destination id.
 */
public class DestinationAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private final ArrayList<DestinationModel> destinations = new ArrayList<>();
    private final HashMap<String, Boolean> checkedDestinations = new HashMap<>();
    private final String addDestinationText;
    private BeehiveCell selectedDestinationCell;
    private Point currentPosition;

    public ArrayList<BeehiveCell> destinationCells = null;
    public int destinationCount = 0;
    /** The outermost ring in use; -1 before the first layout. */
    public int radius = -1;

    public DestinationAdapter(Context context) {
        addDestinationText = context.getString(R.string.label_main_add_destination);
    }

    public void registerAdapterDataObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterAdapterDataObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void setDestinationList(ArrayList<DestinationModel> list) {
        destinations.clear();
        if (list != null) {
            destinations.addAll(list);
        }
    }

    public BeehiveCell getSelectedDestinationCell() {
        return selectedDestinationCell;
    }

    public boolean isSelectedDestinationId(String destinationId) {
        return destinationId != null && checkedDestinations.get(destinationId) != null;
    }

    public void setSelectedClear() {
        checkedDestinations.clear();
    }

    /** Checks the destination, or unchecks it when it is checked. */
    public void setCellCheckState(String destinationId) {
        if (checkedDestinations.get(destinationId) != null) {
            checkedDestinations.remove(destinationId);
        } else {
            checkedDestinations.put(destinationId, true);
        }
    }

    private static Point lastGpsPosition() {
        KNGPSData data = GlobalApplication.getDortaLorSDK().getKNGPSManager().lastGpsData;
        return new Point(data.pos.x, data.pos.y);
    }

    /** Lays the cells out again, nearest first, once the position has moved more than 50. */
    public void checkCurPosition() {
        Point position = lastGpsPosition();
        if (currentPosition == null || KNGeometry.GetDistPtToPt(currentPosition.x, currentPosition.y, position.x, position.y) > 50) {
            currentPosition = position;
            loadDestinationData(true);
        }
    }

    public void loadDestinationData(boolean isNearBySort) {
        if (currentPosition == null) {
            currentPosition = lastGpsPosition();
        }
        ArrayList<BeehiveCell> cells = new ArrayList<>();
        String selectedDestinationId = SyncPreference.getInstance().getSelectedDestinationId();
        boolean selectedDestinationChecked = false;
        selectedDestinationCell = null;

        if (destinations.size() > 0) {
            ArrayList<AdBannerItem> adList = BannerManager.getInstance().getBeehiveAdList();
            // At most six ads, one a slot of the first ring.
            for (int i = 0; adList != null && i < Math.min(adList.size(), 6); i++) {
                AdBannerItem ad = adList.get(i);
                if (ad == null) continue;
                DestinationModel model = new DestinationModel();
                model.destinationId = String.valueOf(ad.getId());
                model.poiName = ad.getBannerTitle();
                model.imageUrl = ad.getBannerImageUrl();
                model.place_url = ad.getBannerLinkUrl();
                model.color = ad.getColorCode();
                BeehiveCell cell = new BeehiveCell(3, model);
                cell.cellPos = getRingCellPosition(1, i);
                cells.add(cell);
            }
            destinationCount = destinations.size();
            for (DestinationModel destination : destinations) {
                BeehiveCell cell = new BeehiveCell(0, destination);
                cells.add(cell);
                if (!selectedDestinationChecked && selectedDestinationId != null && selectedDestinationId.equals(destination.destinationId)) {
                    DestinationManager.getInstance().setSelectedDestination(destination);
                    selectedDestinationCell = cell;
                    selectedDestinationChecked = true;
                }
            }
        } else {
            destinationCount = 0;
            // With nothing saved, two add-destination cells.
            for (int i = 0; i < 2; i++) {
                DestinationModel model = new DestinationModel();
                model.poiName = addDestinationText;
                BeehiveCell cell = new BeehiveCell(2, model);
                cell.cellPos = getRingCellPosition(1, i);
                cells.add(cell);
            }
        }

        // Nearer places claim the inner slots first.
        if (isNearBySort) {
            Collections.sort(cells, new Comparator<BeehiveCell>() {
                @Override
                public int compare(BeehiveCell c1, BeehiveCell c2) {
                    int d1 = KNGeometry.GetDistPtToPt(currentPosition.x, currentPosition.y, c1.destination.x, c1.destination.y);
                    int d2 = KNGeometry.GetDistPtToPt(currentPosition.x, currentPosition.y, c2.destination.x, c2.destination.y);
                    return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
                }
            });
        }
        layoutCells(cells, currentPosition);
        observable.notifyChanged();
    }

    /**
     * A slot of hex ring `ring` (6 × ring slots) as an offset in half-cell steps: index / ring picks
     * the side, index % ring the step along it. Ring 1, index 1 gives (1.0, 0).
     */
    private static PointF getRingCellPosition(int ring, int index) {
        PointF result = new PointF(0, 0);
        int revolution = index / ring;
        int position = index % ring;
        switch (revolution) {
            case 0:
                result.x = ring * 0.5f + position * 0.5f;
                result.y = ring * -0.5f + position * 0.5f;
                break;
            case 1:
                result.x = ring * 1.0f - position * 0.5f;
                result.y = position * 0.5f;
                break;
            case 2:
                result.x = ring * 0.5f - position * 1.0f;
                result.y = ring * 0.5f;
                break;
            case 3:
                result.x = ring * -0.5f - position * 0.5f;
                result.y = ring * 0.5f - position * 0.5f;
                break;
            case 4:
                result.x = ring * -1.0f + position * 0.5f;
                result.y = position * -0.5f;
                break;
            case 5:
                result.x = ring * -0.5f + position * 1.0f;
                result.y = ring * -0.5f;
                break;
            default:
                break;
        }
        return result;
    }

    /** The centre cell first, then each cell in list order, so earlier cells get the better slots. */
    private void layoutCells(ArrayList<BeehiveCell> cells, Point basePosition) {
        destinationCells = new ArrayList<>();
        BeehiveCell homeCell = new BeehiveCell(1, DestinationModel.getCurrentPosition(basePosition));
        destinationCells.add(homeCell);

        int tempRadius = 0;
        for (BeehiveCell cell : cells) {
            if (cell.type == 2 || cell.type == 3) {
                destinationCells.add(cell);
                tempRadius = Math.max(tempRadius, 1);
            } else {
                int cellRadius = setDataPos(cell, basePosition, 1);
                if (cellRadius > tempRadius) {
                    tempRadius = cellRadius;
                }
                destinationCells.add(cell);
            }
        }
        radius = tempRadius;
    }

    private boolean isTaken(PointF pos) {
        for (BeehiveCell cell : destinationCells) {
            if (cell.cellPos.equals(pos.x, pos.y)) {
                return true;
            }
        }
        return false;
    }

    private static int bearing(Point base, DestinationModel destination) {
        // Turned by -30° so the slot boundaries line up with the sides of the hexagon.
        return KNGeometry.turnAngle(KNGeometry.GetAngle1(base.x, base.y, destination.x, destination.y), -30);
    }

    /**
     * Puts the cell on the slot of ring `depth` nearest its bearing. When that slot is taken, it
     * slides to the free neighbouring slots within 30° on the side away from the occupant, else
     * it goes one ring further out; a slid cell then takes the first free slot of an inner ring at
     * its new angle. Returns the ring the cell ends on.
     */
    private int setDataPos(BeehiveCell dest, Point basePos, int depth) {
        int newAngle = bearing(basePos, dest.destination);
        boolean isAvoid = false;
        int slots = depth * 6;
        int angleChunk = (int) (360.0f / slots);
        int offset = angleChunk >= 1 ? angleChunk : 1;
        int symbolPosition = (int) (KNGeometry.turnAngle(newAngle, offset / 2) / (360.0f / slots));
        dest.cellPos = getRingCellPosition(depth, symbolPosition);

        for (BeehiveCell other : destinationCells) {
            if (!other.cellPos.equals(dest.cellPos.x, dest.cellPos.y)) continue;

            int otherAngle = bearing(basePos, other.destination);
            boolean counterClockwise = KNGeometry.GetAngleGap(newAngle, otherAngle) < 0;
            boolean turnUpdate = true;
            int count = 1;
            int newAngleUpdate = KNGeometry.turnAngle(newAngle, counterClockwise ? angleChunk : -offset);
            while (Math.abs(KNGeometry.GetAngleGap(newAngle, newAngleUpdate)) < 30 && turnUpdate) {
                symbolPosition = counterClockwise ? (symbolPosition + 1) % slots : (symbolPosition + slots - 1) % slots;
                dest.cellPos = getRingCellPosition(depth, symbolPosition);
                boolean available = true;
                for (BeehiveCell cell : destinationCells) {
                    if (!cell.cellPos.equals(dest.cellPos.x, dest.cellPos.y)) continue;
                    int gap = KNGeometry.GetAngleGap(newAngle, bearing(basePos, cell.destination));
                    // Passing an occupant on the far side would swap their order.
                    if (counterClockwise ? gap > 0 : gap < 0) {
                        turnUpdate = false;
                    }
                    available = false;
                    break;
                }
                if (available) {
                    isAvoid = true;
                    break;
                }
                count++;
                int chunk = (int) (count * (360.0f / slots));
                newAngleUpdate = KNGeometry.turnAngle(newAngle, counterClockwise ? chunk : -chunk);
            }
            if (!isAvoid) {
                depth = setDataPos(dest, basePos, depth + 1);
            }
            newAngle = newAngleUpdate;
            // Only the first cell on the slot is handled.
            break;
        }

        if (isAvoid) {
            for (int ring = 1; ring < depth; ring++) {
                int unit = (int) (360.0f / (ring * 6));
                int ringOffset = unit >= 1 ? unit : 1;
                int position = (int) (KNGeometry.turnAngle(newAngle, ringOffset / 2) / (360.0f / (ring * 6)));
                PointF newPos = getRingCellPosition(ring, position);
                if (!isTaken(newPos)) {
                    dest.cellPos = newPos;
                    depth = ring;
                    break;
                }
            }
        }
        return depth;
    }
}
