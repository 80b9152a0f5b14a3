package entity;

/**
 * The APK file behind an installed package, kept as file_name of the package's tbl_package_info
 * row.
 */
public final class PackageDetail {
    public String packageName;
    public String fileName;
}
