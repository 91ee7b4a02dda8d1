/*
 * Holds the friends in a final list that callers fill and sort. Each friend stores non-null names
 * and orders case-insensitively by first name, then by last name.
 */
package com.dradatro.android.common.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Facebook friends as the friends screen shows them.
 */
public class FacebookFriendsViewModel
{
    public final List<FriendViewModel> contacts = new ArrayList<FriendViewModel>();

    /**
     * One friend; deviceCount is the number of devices the app knows for the friend (0: not using
     * the app yet). Friends sort by first, then last name.
     */
    public static class FriendViewModel implements Comparable<FriendViewModel>
    {
        public final Long id;
        public final String firstName;
        public final String lastName;
        public final int deviceCount;

        public FriendViewModel(Long id, String firstName, String lastName, int deviceCount)
        {
            this.id = id;
            // Null names become empty strings, so compareTo and toString never meet a null name.
            this.firstName = firstName == null ? "" : firstName;
            this.lastName = lastName == null ? "" : lastName;
            this.deviceCount = deviceCount;
        }

        @Override
        public int compareTo(FriendViewModel other)
        {
            int result = firstName.compareToIgnoreCase(other.firstName);
            // Example: first names "ab" and "AB" tie when case is ignored, so last names "c" and
            // "b" decide, and "b" sorts first.
            return result != 0 ? result : lastName.compareToIgnoreCase(other.lastName);
        }

        @Override
        public String toString()
        {
            // trim drops the space when a name is missing, so a friend with only a first name
            // shows just that name, and one with neither shows an empty string.
            return (firstName + " " + lastName).trim();
        }
    }
}
