package db;

/**
 * Column positions of tbl_personal_info; AppDataStore fills and caches one instance.
 */
public final class PersonalInsertIndex {
    public static PersonalInsertIndex instance;

    public int packageNameColumn;
    public int permissionTypeColumn;
    public int versionCodeColumn;
}
