/*
 * Carries one scheduled notification (a key, a repeat flag, its text and a time value) through a
 * Parcel, for example inside Intent extras. createFromParcel reads fields in exactly the order
 * writeToParcel writes them (string, int, string, long), so the two must change together.
 */
package com.privora;

import android.os.Parcel;
import android.os.Parcelable;

public class notificationData implements Parcelable {

	public String  m_strKey;
	public int		m_nRepeatFlag;
	public String	m_strNotification;
	public long		m_lTrapTime;
	
	public notificationData(String strKey, int nRepeatFlag, String strNotification, long nDelayTime){
		m_strKey = strKey;
		m_nRepeatFlag = nRepeatFlag;
		m_strNotification = strNotification;
		// The constructor's delay argument is stored as m_lTrapTime and that is the value
		// parcelled.
		m_lTrapTime = nDelayTime;
	}	
		 
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<notificationData> CREATOR = new Parcelable.Creator<notificationData>() {    
        public notificationData createFromParcel(Parcel in) {    
            return new notificationData(in.readString(), in.readInt(), in.readString(), in.readLong());    
        }    
       
        public notificationData[] newArray(int size) {    
            return new notificationData[size];    
        }    
    };
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strKey);
        dest.writeInt(m_nRepeatFlag);
        dest.writeString(m_strNotification);
        dest.writeLong(m_lTrapTime);
	}

}
