package app.flavor;

/**
 * 빌드 flavor마다 다른 문자열(Tiara 서비스 도메인, 데이터 폴더 이름, FileProvider authority).
 */
public interface FlavorStringProvider {
    String getNewTiaraServiceDomain();

    String getExternalDataDirName();

    String getSdkExternalDataDirName();

    String getLegacySdkExternalDataDirName();

    String getFileProviderAuthority();
}
