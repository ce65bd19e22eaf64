package com.eltevia.hcesupport.crypto;

public interface CryptoService {
    String KISA_PREFIX = "KISA/";
    String AES = "AES";
    String KISA = "KISA";
    String BASE64 = "BASE64";
    String SHA_256 = "SHA-256";
    String SHA_128 = "SHA-128";

    /**
     * 특정 타입 데이터 암호화
     * - 타입: STRING, BYTES
     *
     * @param originData SDK 암호화 전 데이터
     * @param type       SDK 암호화 Type
     * @return Encrypted Data (Encrypted 방식은 상위에서 결정)
     */
    Object encrypt(String originData, String type) throws Exception;

    /**
     * 기본 방식으로 데이터 암호화
     * - 상위에서 Encrypted 타입 결정
     *
     * @param originData Origin String Data wanted to encrypted
     * @return encrypted data
     */
    Object encrypt(String originData) throws Exception;

    /**
     * 기본 방식으로 데이터 암호화
     * - 상위에서 Encrypted 타입 결정
     *
     * @param originData Origin ByteString Data wanted to encrypted
     * @return encrypted data
     */
    Object encrypt(byte[] originData, String type) throws Exception;

    /**
     * 특정 타입 문자열 데이터 복호화
     * - 타입: STRING, BYTES
     */
    Object decrypt(String decryptData, String type) throws Exception;

    /**
     * 기본 방식으로 복호화
     * - 상위에서 Decrypted 타입 결정
     */
    Object decrypt(String decryptData) throws Exception;

    /**
     * 기본 방식으로 복호화
     * - 상위에서 Decrypted 타입 결정
     */
    Object decrypt(byte[] decryptData, String type) throws Exception;
}
