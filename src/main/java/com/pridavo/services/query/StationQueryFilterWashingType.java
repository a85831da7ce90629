/*
 * Restricts stations by washing-program type and, optionally, by current opening hours. It does
 * this both as Realm conditions through getQuerySet and as an in-memory pass through filter. The
 * type list and the showAll flag make up all of its state: equals compares both, while parcelling
 * carries only showAll.
 */
package com.pridavo.services.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.pridavo.services.models.DayOfWeek;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.StationOpeningHours;
import com.pridavo.services.models.StationWashingTypeEnum;
import com.pridavo.services.models.WashingProgram;

import hirondelle.date4j.DateTime;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class StationQueryFilterWashingType implements StationQueryFilter, Parcelable  {


    /**
     * An empty list adds no type condition.
     */
    private List<StationWashingTypeEnum> washingType = new ArrayList<>();

    /**
     * True disables the opening-hours check; false keeps only stations that are open now.
     */
    private boolean showAll = true;

    public static final String SHOW_ALL = "StationQueryWashingTypeFilter.SHOW_ALL";


    public StationQueryFilterWashingType() {}


    /**
     * Used by CREATOR; the type list keeps its empty default.
     */
    private StationQueryFilterWashingType(Boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * The list is stored as given, so later changes to it also change this filter.
     */
    public StationQueryFilterWashingType(List<StationWashingTypeEnum> type) {
        this.washingType = type;
    }

    public List<StationWashingTypeEnum> getWashingType() {
        return washingType;
    }

    public boolean showAll() {
        return showAll;
    }
    public boolean showOpenedOnly() { return !showAll; }

    @Override
    public RealmQuery<Station> getQuerySet(RealmQuery<Station> realm) {

        // Without BRUSH, each selected type adds one equalTo on the washing-program link, and
        // Realm joins successive conditions with AND, so a station must have programs of every
        // selected type.
        if (this.getWashingType() != null && !this.getWashingType().isEmpty()) {
            if(!this.getWashingType().contains(StationWashingTypeEnum.BRUSH)) {
                for (StationWashingTypeEnum type : this.getWashingType()) {
                    realm.equalTo("washingProgramsSet." + WashingProgram.Fields.Companion.getWashingType(), type.getSlug());
                }

            } else {

                // With BRUSH, the same conditions go inside a group. If the selection is exactly
                // BRUSH, or exactly BRUSH and TUNNEL, an OR on TUNNEL is added inside the group:
                // selecting only BRUSH gives brush OR tunnel, while BRUSH plus any single
                // non-TUNNEL type adds no OR.
                realm.beginGroup();
                for (StationWashingTypeEnum type : this.getWashingType()) {
                    realm.equalTo("washingProgramsSet." + WashingProgram.Fields.Companion.getWashingType(), type.getSlug());
                }

                if((this.getWashingType().contains(StationWashingTypeEnum.TUNNEL) && this.getWashingType().size() == 2)
                        || (!this.getWashingType().contains(StationWashingTypeEnum.TUNNEL)  && this.getWashingType().size() == 1)) {

                    StationWashingTypeEnum tunelWashing = StationWashingTypeEnum.TUNNEL;
                    realm.or();
                    realm.equalTo("washingProgramsSet." + WashingProgram.Fields.Companion.getWashingType(), tunelWashing.getSlug());

                }
                realm.endGroup();
            }
        }

        // When showAll is false, opening hours are also applied in Realm through
        // Station.isOpenedNow.
        if(!this.showAll()) Station.isOpenedNow(realm);

        return realm;
    }

    public List<Station> filter(List<Station> stations) {
        return this.filter(stations, DateTime.now(TimeZone.getDefault()));
    }

    /**
     * With showAll, every station is copied. Otherwise a station is kept, in input order, if it
     * has an opening-hours entry for the current day whose start and end enclose now, formatted as
     * hh:mm and compared as strings. Example: at 14:05 an entry from 08:00 to 20:00 matches, since
     * 20:00 >= 14:05 and 08:00 <= 14:05. The string comparison orders times correctly only when
     * both sides are zero-padded.
     */
    public List<Station> filter(List<Station> stations, DateTime now) {
        List<Station> stationsFiltered = new ArrayList<Station>(stations.size());
        if (this.showAll()) {
            stationsFiltered.addAll(stations);
        } else if (this.showOpenedOnly()) {

            String day = now.format("hh:mm");
            DayOfWeek dayOfWeek = DayOfWeek.valueFromDateTime(now);
            for (Station station : stations) {
                // The added flag keeps further entries of the same station from adding it again;
                // contains also skips stations that appear twice in the input.
                boolean added = false; // only add if not yet
                for (StationOpeningHours stationOpeningHours : station.getStationOpeningHoursSet()) {
                    if (
                            (added == false) &&
                                    (stationOpeningHours.getDayOfWeekSlug().equalsIgnoreCase(dayOfWeek.getSlug())) &&
                                    (stationOpeningHours.getEndHour().compareToIgnoreCase(day) >= 0) &&
                                    (stationOpeningHours.getStartHour().compareToIgnoreCase(day) <= 0)) {
                        if(!stationsFiltered.contains(station)) stationsFiltered.add(station);
                        added = true; //STOP
                    }
                }
            }
        }

        return stationsFiltered;
    }



    //
    // Parcelable implementation
    //





    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Only the flag is written; CREATOR rebuilds the filter through the private constructor.
        dest.writeInt(showAll ? 1 : 0);
    }



    public static final Creator<StationQueryFilterWashingType> CREATOR = new Creator<StationQueryFilterWashingType>() {
        public StationQueryFilterWashingType createFromParcel(Parcel in) {
            boolean showAll = in.readInt() != 0;
            return new StationQueryFilterWashingType(showAll);
        }

        public StationQueryFilterWashingType[] newArray(int size) {
            return new StationQueryFilterWashingType[size];
        }
    };


    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        // The lists are compared with List.equals, so the same types in a different order are not
        // equal.
        if (object != null && StationQueryFilterWashingType.class.isInstance(object)) {
            StationQueryFilterWashingType other = (StationQueryFilterWashingType) object;
            sameSame = this.showAll() == other.showAll()
                    && (this.washingType == null ? other.washingType == null : this.washingType.equals(other.washingType));
        }

        return sameSame;
    }
}
