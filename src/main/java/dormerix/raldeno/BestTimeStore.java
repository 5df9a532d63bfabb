/*
 * Keeps each track's fastest race records together with the unlock flags for tracks and cups, and
 * stores them in one record of the "BestResults" record store. addScore keeps each track's list
 * sorted from fastest to slowest and at most 10 long, and getBestTime reads the first entry. save
 * writes the unlock flags first and then the score lists, and load reads them back in that same
 * order, so readProgress must run before readScores. The constructor creates an empty list for
 * every track, so the scores can be used before load runs or when nothing is stored.
 */
package dormerix.raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class BestTimeStore
{
    /**
     * One unlock flag per track, indexed like trackIds; the field is static, so every instance
     * shares one set.
     */
    public static boolean[] unlockedTracks;
	static {
        unlockedTracks = new boolean[18];
    }

    private static boolean[] unlockedCups = new boolean[4];

    /**
     * Unlocks the track after nIndex, so finishing track 4 unlocks track 5; for the last index 17
     * nothing changes, because index 18 is out of range.
     */
    public static void unlockTrack(int nIndex)
    {
		if (nIndex + 1 < unlockedTracks.length)		// last track - disable
            unlockedTracks[nIndex + 1] = true;
    }

    /**
     * Also sets GameProgress.unlocked for the four cups; clearAll does not reset those flags.
     */
    public static void unlockAll()
    {
        for (int i = 0; i < 18; i++) {
            unlockedTracks[i] = true;
        }

        for (int i = 0; i < 4; i++) {
            unlockedCups[i] = true;
            GameProgress.unlocked[i] = true;
        }
    }

    public static final String[] trackIds = {
                                                "TRACK_ID_DESSERT1", "TRACK_ID_DESSERT2", "TRACK_ID_DESSERT3", "TRACK_ID_DESSERT4",
                                                    "TRACK_ID_DESSERT5",
                                                "TRACK_ID_LUNA1", "TRACK_ID_LUNA2", "TRACK_ID_LUNA3", "TRACK_ID_LUNA4",
                                                    "TRACK_ID_LUNA5", "TRACK_ID_LUNA6",
                                                "TRACK_ID_CITY1", "TRACK_ID_CITY2", "TRACK_ID_CITY3", "TRACK_ID_CITY4",
                                                    "TRACK_ID_CITY5", "TRACK_ID_CITY6",
                                                    "TRACK_ID_CITY7"
                                            };

    /**
     * One list of RaceRecord per track, fastest first and at most 10 long.
     */
    private Vector[] scores;
	{
		scores = new Vector[18];
	}

    /**
     * Reads the score part that save writes after the progress flags: for each of the 18 tracks an
     * int count, then name, time and finished for each record. An IOException stops the read, and
     * tracks not yet reached keep their previous lists.
     */
    private void readScores(DataInputStream ds)
    {
        try {
            for (int i = 0; i < 18; ++i) {
                int nRecords = ds.readInt();
                scores[i] = new Vector();
                for (int j = 0; j < nRecords; ++j) {
                    RaceRecord rec = new RaceRecord(this);
                    rec.name = ds.readUTF();
                    rec.time = ds.readLong();
                    rec.finished = ds.readBoolean();
                    scores[i].addElement(rec);
                }
            }
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Restores the defaults in memory only; resetAndSave also writes them to the store.
     */
    public void clearAll()
    {
        for (int i = 0; i < 18; i++) {
            scores[i] = new Vector();
        }
        for (int i = 0; i < 18; i++) {
            unlockedTracks[i] = i < 3;	// first three tracks unlocked
        }
        for (int i = 0; i < 4; i++) {
            unlockedCups[i] = i < 2;	// unlock only first two cups
        }
    }

    public void resetAndSave()
    {
        clearAll();
        save();
    }

    /**
     * Serializes the progress flags, then each track's count and record fields, into record 1 of
     * "BestResults", in the order load expects.
     */
    public void save()
    {
		RecordStore rs = null;
        try {
			rs = RecordStore.openRecordStore("BestResults", true);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		if (rs != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bos);

			try {
				writeProgress(ds);

				for (int i = 0; i < 18; i++) {
					int nRecords = scores[i].size();
					ds.writeInt(nRecords);
					for (int j = 0; j < nRecords; ++j) {
						RaceRecord rec = (RaceRecord)scores[i].elementAt(j);
						ds.writeUTF(rec.name);
						ds.writeLong(rec.time);
						ds.writeBoolean(rec.finished);
					}
				}
			} catch (IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}

			byte[] arr = bos.toByteArray();

			try {
				// Record 1 is overwritten once it exists; in an empty store addRecord creates it,
				// because the first record id in a store is 1.
				if (rs.getNumRecords() != 0) {
					rs.setRecord(1, arr, 0, arr.length);
				} else {
					rs.addRecord(arr, 0, arr.length);
				}
				rs.closeRecordStore();
			} catch (RecordStoreException e) {
				System.out.println(e);
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException closeException) {
				}
			}
		}
    }

    /**
     * Worked example: with times [50, 60, 70], adding 55 stops the scan at i=1, gives [50, 55, 60,
     * 70] and returns true. Adding 80 finds no slower entry, so it is not stored and false is
     * returned; only an empty list accepts such a time, and that case also returns false. A time
     * equal to an existing one goes after it. When the list grows past 10, the slowest entry is
     * dropped.
     */
    public final boolean addScore(int nTrack, String strName, long time)
    {
        RaceRecord rec = new RaceRecord(this);
        rec.name = strName;
        rec.time = time;
        Vector v = scores[nTrack];

        // insert ascending by time
        boolean bInserted = false;
        int i;
        for(i = 0; i < v.size(); ++i) {
            RaceRecord tmp = (RaceRecord)v.elementAt(i);
            if (rec.time < tmp.time) {
                bInserted = true;
                break;
            }
        }
        if (bInserted || v.size() == 0)
            v.insertElementAt(rec, i);

        if (v.size() > 10) {
            v.setSize(10);
        }

        return bInserted;
    }

    /**
     * Returns 0 when the track has no records.
     */
    public final long getBestTime(int nTrack)
    {
        Vector v = scores[nTrack];
        if (v.size() > 0) {
            RaceRecord rec = (RaceRecord)v.elementAt(0);
            return rec.time;
        }
        return 0;
    }

    private static void readProgress(DataInputStream ds) throws IOException
    {
        for (int i = 0; i < 18; i++) {
			unlockedTracks[i] = ds.readBoolean();
		}
        for (int i = 0; i < 4; i++) {
            unlockedCups[i] = ds.readBoolean();
        }
    }

    private static void writeProgress(DataOutputStream ds) throws IOException
    {
		for (int i = 0; i < 18; i++) {
			ds.writeBoolean(unlockedTracks[i]);
		}
        for (int i = 0; i < 4; i++) {
            ds.writeBoolean(unlockedCups[i]);
        }
    }

    /**
     * Reads record 1 in the order save wrote it; when the store is empty, the in-memory defaults
     * stay. Record store and read errors are ignored without any output.
     */
    public final void load()
    {
        try {
			RecordStore rs;

            if ((rs = RecordStore.openRecordStore("BestResults", true)) != null &&
                rs.getNumRecords() != 0) {
				DataInputStream ds = null;
				ds = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                readProgress(ds);
                readScores(ds);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
        } catch (IOException e) {
		}

    }

    public BestTimeStore()
    {
        for (int i = 0; i < 18; i++) {
            scores[i] = new Vector();
        }
    }

}
