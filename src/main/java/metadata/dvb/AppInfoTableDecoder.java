/*
 * Decodes a DVB application information table section into Metadata. decode checks the first byte
 * and hands the whole buffer to parseAppInfo as a bit array. parseAppInfo walks the section's
 * application loop and, within each application, its descriptor loop, collecting a base URL and an
 * application name. Each application for which both were found becomes one AppInfoTable entry, and
 * an empty result is returned as null.
 */
package metadata.dvb;

import charset.Charsets;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import metadata.MetadataInputBuffer;
import metadata.SimpleMetadataDecoder;

import util.ParsableBitArray;

/**
 * DVB Application Information Table decoder.
 */
public final class AppInfoTableDecoder extends SimpleMetadataDecoder {

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    // get() advances the buffer, but the bit array wraps buffer.array() from index 0 up to limit,
    // so parsing starts again at the first byte; any first byte other than 116 yields null.
    return buffer.get() == 116 ? parseAppInfo(new ParsableBitArray(buffer.array(), buffer.limit()))
            : null;
  }

  public static Metadata parseAppInfo(ParsableBitArray sectionData) {
    sectionData.skipBits(12); // table_id(8), section_syntax_indicator(1), reserved(3).
    int sectionLength = sectionData.readBits(12);
    // After the 12 skipped and 12 read bits the position is byte 3, so a sectionLength of 50 gives
    // sectionEnd 3 + 50 - 4 = 49.
    int sectionEnd = sectionData.getBytePosition() + sectionLength - 4; // Account for crc_32.

    sectionData.skipBits(44); // table_id_extension(16), reserved(2), version_number(5),
    // current_next_indicator(1), section_number(8), last_section_number(8), reserved(4).
    sectionData.skipBytes(sectionData.readBits(12));
    sectionData.skipBits(16); // reserved(4), loop_length(12).
    List<AppInfoTable> tableInfos = new ArrayList<>();
    while (sectionData.getBytePosition() < sectionEnd) {
      sectionData.skipBits(48); // organization_id(32), application_id(16).
      // The byte following the 48 skipped bits is what gets stored as the entry's ID.
      int applicationId = sectionData.readBits(8);
      sectionData.skipBits(4); // reserved(4).
      int applicationDescriptorsLoopLength = sectionData.readBits(12);
      int applicationDescriptorsEnd = sectionData.getBytePosition() + applicationDescriptorsLoopLength;

      String baseUrlPath = null;
      String applicationName = null;
      while (sectionData.getBytePosition() < applicationDescriptorsEnd) {
        int applicationDescriptorTag = sectionData.readBits(8);
        int applicationDescriptorLength = sectionData.readBits(8);
        int applicationDescriptorEnd = sectionData.getBytePosition() + applicationDescriptorLength;
        // Descriptors with other tags are left unread; the repositioning at the end of this loop
        // skips them.
        if (applicationDescriptorTag == 2) { // transport protocol descriptor
          int transportProtocolLabel = sectionData.readBits(16); // transport_protocol_label(16).
          sectionData.skipBits(8); // remote_connection_ind(1), reserved(3), transport_protocol_ID(4).
          if (transportProtocolLabel == 3) {
            // Transport protocol label of 3 denotes base url.
            while (sectionData.getBytePosition() < applicationDescriptorEnd) {
              // Each pass overwrites baseUrlPath, so with several URL entries the last one is
              // kept; URL extensions are only skipped.
              int urlBaseLength = sectionData.readBits(8);
              baseUrlPath = sectionData.readBytesAsString(urlBaseLength, Charsets.DEFAULT);
              // extension_count(8), (url_extension_length(8), url_extension_bytes(var)) * n
              int extensionCount = sectionData.readBits(8);
              for (int i = 0; i < extensionCount; i++) {
                int urlExtensionLength = sectionData.readBits(8);
                sectionData.skipBytes(urlExtensionLength);
              }
            }
          }
        } else if (applicationDescriptorTag == 21) {
          applicationName =
              sectionData.readBytesAsString(
                  applicationDescriptorLength, Charsets.DEFAULT); // application_name_byte(n).
        }
        // Jumping to the descriptor end by its declared length recovers from partial reads, such
        // as a transport descriptor whose label is not 3.
        sectionData.setPosition(applicationDescriptorEnd * 8);
      }

      // Likewise realigns to the end of this application's descriptor loop, whatever the
      // descriptors consumed.
      sectionData.setPosition(applicationDescriptorsEnd * 8);
      if (baseUrlPath != null && applicationName != null) {
        // An empty name leaves the base path on its own; otherwise the two are concatenated, so
        // base "a/" and name "b" give "a/b".
        String baseUrl = applicationName.isEmpty() ? new String(baseUrlPath) : baseUrlPath + applicationName;
        tableInfos.add(new AppInfoTable(applicationId, baseUrl));
      }
    }

    // Null instead of an empty Metadata signals that no application had both a base URL and a
    // name.
    return tableInfos.isEmpty() ? null : new Metadata(tableInfos);
  }
}
