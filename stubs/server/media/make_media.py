# One-off generator of the files in this folder (run once: python3 make_media.py .): tiny H.264 Baseline MP4 clips of
# grey frames (6, 10 and 15 s) and solid-colour PNG covers. The API server replacement (../ApiServer.java) serves them.
import struct, zlib, sys, os

class Bits:
    def __init__(self): self.bits = []
    def u(self, n, v):
        for i in range(n - 1, -1, -1): self.bits.append((v >> i) & 1)
    def ue(self, v):
        v += 1; n = v.bit_length()
        self.u(n - 1, 0); self.u(n, v)
    def se(self, v): self.ue(2 * v - 1 if v > 0 else -2 * v)
    def trailing(self):
        self.bits.append(1)
        while len(self.bits) % 8: self.bits.append(0)
    def bytes(self):
        out = bytearray()
        for i in range(0, len(self.bits), 8):
            b = 0
            for bit in self.bits[i:i + 8]: b = (b << 1) | bit
            out.append(b)
        return bytes(out)

def nal(ref_idc, typ, rbsp):
    out = bytearray([(ref_idc << 5) | typ]); zeros = 0
    for b in rbsp:
        if zeros >= 2 and b <= 3: out.append(3); zeros = 0
        out.append(b); zeros = zeros + 1 if b == 0 else 0
    return bytes(out)

W, H = 160, 90
MBW, MBH = (W + 15) // 16, (H + 15) // 16
MBS = MBW * MBH
LOG2_FN = 8

def sps():
    b = Bits()
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 11)
    b.ue(0); b.ue(LOG2_FN - 4); b.ue(2); b.ue(1); b.u(1, 0)
    b.ue(MBW - 1); b.ue(MBH - 1); b.u(1, 1); b.u(1, 1)
    crop = (MBH * 16 - H) // 2
    b.u(1, 1 if crop else 0)
    if crop: b.ue(0); b.ue(0); b.ue(0); b.ue(crop)
    b.u(1, 0); b.trailing()
    return nal(3, 7, b.bytes())

def pps():
    b = Bits()
    b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0)
    b.u(1, 0); b.u(2, 0); b.se(0); b.se(0); b.se(0); b.u(1, 0); b.u(1, 0); b.u(1, 0)
    b.trailing()
    return nal(3, 8, b.bytes())

def idr():
    b = Bits()
    b.ue(0); b.ue(7); b.ue(0); b.u(LOG2_FN, 0); b.ue(0)
    b.u(1, 0); b.u(1, 0)          # dec_ref_pic_marking (IDR)
    b.se(0)                       # slice_qp_delta
    for _ in range(MBS):
        b.ue(3)                   # I_16x16, DC prediction, no coded residual
        b.ue(0)                   # intra_chroma_pred_mode DC
        b.se(0)                   # mb_qp_delta
        b.u(1, 1)                 # Intra16x16DCLevel coeff_token: TotalCoeff 0 (nC 0)
    b.trailing()
    return nal(3, 5, b.bytes())

def pskip(frame_num):
    b = Bits()
    b.ue(0); b.ue(5); b.ue(0); b.u(LOG2_FN, frame_num % (1 << LOG2_FN))
    b.u(1, 0); b.u(1, 0)          # num_ref_idx_override, ref_pic_list_modification_flag_l0
    b.u(1, 0)                     # adaptive_ref_pic_marking_mode_flag
    b.se(0)
    b.ue(MBS)                     # every macroblock skipped
    b.trailing()
    return nal(2, 1, b.bytes())

def box(t, *parts): 
    data = b''.join(parts); return struct.pack('>I', 8 + len(data)) + t + data
def full(t, v, f, *parts): return box(t, struct.pack('>I', (v << 24) | f), *parts)
MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

def mp4(path, seconds, fps=10):
    n = seconds * fps; delta = 1000 // fps; dur = n * delta
    samples = [idr()] + [pskip(i) for i in range(1, n)]
    samples = [struct.pack('>I', len(s)) + s for s in samples]
    s, p = sps(), pps()
    avcc = box(b'avcC', bytes([1, s[1], s[2], s[3], 0xFF, 0xE1]), struct.pack('>H', len(s)), s,
               bytes([1]), struct.pack('>H', len(p)), p)
    avc1 = box(b'avc1', bytes(6), struct.pack('>H', 1), bytes(16), struct.pack('>HH', W, H),
               struct.pack('>II', 0x480000, 0x480000), bytes(4), struct.pack('>H', 1), bytes(32),
               struct.pack('>Hh', 0x18, -1), avcc)
    def moov(off):
        stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), avc1),
                   full(b'stts', 0, 0, struct.pack('>III', 1, n, delta)),
                   full(b'stss', 0, 0, struct.pack('>II', 1, 1)),
                   full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, n, 1)),
                   full(b'stsz', 0, 0, struct.pack('>II', 0, n), b''.join(struct.pack('>I', len(x)) for x in samples)),
                   full(b'stco', 0, 0, struct.pack('>II', 1, off)))
        minf = box(b'minf', full(b'vmhd', 0, 1, bytes(8)),
                   box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
        mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, dur, 0x55C4, 0)),
                   full(b'hdlr', 0, 0, bytes(4), b'vide', bytes(12), b'VideoHandler\0'), minf)
        tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, dur), bytes(8),
                    struct.pack('>hhhH', 0, 0, 0, 0), MATRIX, struct.pack('>II', W << 16, H << 16))
        mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIIH', 0, 0, 1000, dur, 0x10000, 0x100), bytes(10),
                    MATRIX, bytes(24), struct.pack('>I', 2))
        return box(b'moov', mvhd, box(b'trak', tkhd, mdia))
    ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
    off = len(ftyp) + len(moov(0)) + 8
    with open(path, 'wb') as f:
        f.write(ftyp + moov(off) + box(b'mdat', *samples))

def png(path, rgb, w=320, h=180):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for sec in (6, 10, 15):
    mp4(os.path.join(out, 'clip%d.mp4' % sec), sec)
for i, c in enumerate([(0xE5, 0x39, 0x35), (0x1E, 0x88, 0xE5), (0x43, 0xA0, 0x47), (0xFB, 0x8C, 0x00), (0x8E, 0x24, 0xAA), (0x00, 0x89, 0x7B)], 1):
    png(os.path.join(out, 'cover%d.png' % i), c)
